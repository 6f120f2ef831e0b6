/*
 * Sets FLAG_BLUR_BEHIND and a blur radius of BLUR_RADIUS pixels on the window's attributes, then
 * writes them back through setAttributes so that the changes take effect.
 */
package windowcompat;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window styling that needs API 31: the content behind the popup is blurred.
 */
public final class WindowStyleCompat {
    public static final int BLUR_RADIUS = 30;

    public static void applyApi31(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        attributes.setBlurBehindRadius(BLUR_RADIUS);
        window.setAttributes(attributes);
    }
}
