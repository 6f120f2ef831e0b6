/*
 * A preference whose value is free text, held directly in the public text field.
 */
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    /** The stored text; null or empty when none is set. */
    public String text;

    public EditTextPreference(Context context) {
        super(context);
    }
}
