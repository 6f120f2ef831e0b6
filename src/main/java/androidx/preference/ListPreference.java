/*
 * A preference picked from a list, exposing only the display entry of the current choice.
 */
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    /** The entry shown for the stored value; null when none is chosen. */
    public CharSequence entry;

    public ListPreference(Context context) {
        super(context);
    }
}
