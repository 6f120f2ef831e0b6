package androidx.preference;

import android.content.Context;

/**
 * A setting shown in a list; a is the context its texts are read from.
 */
public class Preference {
    public final Context a;

    public Preference(Context context) {
        this.a = context;
    }

    /** Gives the summary text shown for a preference. */
    public interface SummaryProvider {
        CharSequence provideSummary(Preference preference);
    }
}
