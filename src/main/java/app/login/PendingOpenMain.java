/*
 * Process-wide static slot; each onLoginSuccess overwrites it, with no locking.
 */
package app.login;

/**
 * Holds the step that opens the main screen while the compliance check runs; LoginActivity sets
 * it and ComplianceCallback runs it once.
 */
public final class PendingOpenMain {
    public static OpenMainCallback callback;
}
