/*
 * Wraps either a message or an underlying cause, so OAID callers can catch one unchecked type.
 */
package com.tapsdk.tapad;

/**
 * The one failure type of the OAID lookups. Unchecked: IOAID.supported() throws it to say the
 * device has no such service.
 */
public class OAIDException extends RuntimeException {
    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
