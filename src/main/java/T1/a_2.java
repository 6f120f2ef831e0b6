package T1;

import android.view.WindowManager;

/** API 28 window helpers. */
public final class a_2 {
    /** Lets the window's content reach into the display cutout on the short edges. */
    public static void n(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
