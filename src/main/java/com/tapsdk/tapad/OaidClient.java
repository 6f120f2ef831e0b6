/*
 * Groups the OAID client's callback types with a factory for its status objects. Fetch and init
 * report through separate interfaces.
 */
package com.tapsdk.tapad;

/**
 * The OAID client's contracts: the fetch callback (status and OAID), the init callback (status),
 * and the status factory.
 */
public final class OaidClient {
    /** Receives the fetch outcome; the OAID is "" on errors. */
    public interface Callback {
        void onResult(OaidStatus status, String oaid);
    }

    /** Receives the init outcome. */
    public interface ResultCallback {
        void onResult(OaidStatus result);
    }

    /**
     * A plain factory with no checks on code or message.
     */
    public static OaidStatus createStatus(int code, String message) {
        return new OaidStatus(code, message);
    }
}
