/*
 * Base preference holding the context its texts are read from, with a nested hook that computes
 * the summary string for a given preference.
 */
package androidx.preference;

import android.content.Context;

/**
 * A setting shown in a list; context is the one its texts are read from.
 */
public class Preference {
    public final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    /** Gives the summary text shown for a preference. */
    public interface SummaryProvider {
        CharSequence provideSummary(Preference preference);
    }
}
