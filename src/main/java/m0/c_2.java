package m0;

import androidx.preference.Preference;

/**
 * Gives the summary text shown for a preference.
 */
public interface c_2 {
    CharSequence e(Preference preference);
}
