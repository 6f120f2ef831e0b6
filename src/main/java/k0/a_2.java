/*
 * Callback whose constructor-chosen int kind selects its behaviour. Through p and q it logs
 * ProfileInstaller diagnostics and results unless the kind is 3. As a summary provider it shows an
 * EditTextPreference's text for kind 1 and a ListPreference's entry for other kinds. Its menu
 * callbacks do nothing, and a static helper builds a straight-line Path.
 */
package k0;

import android.graphics.Path;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.lifecycle.L_2;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

public final class a_2 implements L_2, Preference.SummaryProvider, MenuPresenter.Callback {
    /**
     * Kind selector read by p, q and provideSummary.
     */
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }

    public static a_2 b;
    public static a_2 c;

    @Override
    public void p() {
        switch(a) {
            case 3:
                return;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    @Override
    public void q(int i, Object o) {
        switch(a) {
            case 3:
                return;
            default:
                String msg;
                // Code 9 and any unlisted code map to an empty message, which is still logged.
                switch (i) {
                    case 1: msg = "RESULT_INSTALL_SUCCESS";break;
                    case 2: msg = "RESULT_ALREADY_INSTALLED";break;
                    case 3: msg = "RESULT_UNSUPPORTED_ART_VERSION";break;
                    case 4: msg = "RESULT_NOT_WRITABLE";break;
                    case 5: msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";break;
                    case 6: msg = "RESULT_BASELINE_PROFILE_NOT_FOUND";break;
                    case 7: msg = "RESULT_IO_EXCEPTION";break;
                    case 8: msg = "RESULT_PARSE_EXCEPTION";break;
                    case 10: msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";break;
                    case 11: msg = "RESULT_DELETE_SKIP_FILE_SUCCESS";break;
                    default: msg = "";
                }
                // Codes 6, 7 and 8 go to Log.e, so o must then be a Throwable or null or the cast
                // throws. For example, q(7, e) logs RESULT_IO_EXCEPTION with e's trace. Other
                // codes ignore o.
                if (i != 6 && i != 7 && i != 8) {
                    Log.d("ProfileInstaller", msg);
                    return;
                }
                Log.e("ProfileInstaller", msg, (Throwable)o);
        }
    }

    /**
     * onOpenSubMenu always returns false, and onCloseMenu does nothing.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder m) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder m, boolean z) {

    }

    /**
     * Selects kind 8, which takes every default branch. The recyclerView argument is not kept.
     */
    public a_2(RecyclerView recyclerView) {
        this(8);
    }

    /**
     * For example, b(0, 0, 10, 5) moves to the origin and draws one line to (10, 5).
     */
    public static Path b(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    private void c() {
    }

    private void d(int what, Object obj) {
    }

    /**
     * Kind 1 casts to EditTextPreference and any other kind to ListPreference, so a preference of
     * the wrong type throws. A null or empty value falls back to a fixed string resource.
     */
    public CharSequence provideSummary(Preference preference) {
        switch(a) {
            case 1: {
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                return TextUtils.isEmpty(editTextPreference.text) ? editTextPreference.context.getString(2131755173) : editTextPreference.text;
            }
            default: {
                ListPreference listPreference = (ListPreference) preference;
                return TextUtils.isEmpty(listPreference.entry) ? listPreference.context.getString(2131755173) : listPreference.entry;
            }
        }
    }
}
