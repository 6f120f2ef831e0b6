package android.support.v4.media.session;

import app.login.OpenMainCallback;

/**
 * Holds the step that opens the main screen while the compliance check runs; LoginActivity sets
 * it and ComplianceCallback runs it once.
 */
public final class a_2 {
    public static OpenMainCallback a_4;
}
