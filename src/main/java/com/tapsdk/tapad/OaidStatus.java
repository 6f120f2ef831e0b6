/*
 * Pairs an OAID client result code with its message.
 */
package com.tapsdk.tapad;

/**
 * An OAID client outcome: a code (e.g. 1004 init failed, 2003 fetch timeout, 2004 fetch failed)
 * and its message.
 */
public final class OaidStatus {
    public final int code;
    public final String message;

    public OaidStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
