/*
 * Turns a throwable's full printed stack trace, causes included, into a String through a
 * StringWriter, ready for report fields.
 */
package com.tapsdk.tapad;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers for throwables in reports.
 */
public final class Throwables {
    /** The printed stack trace, or "" for null. */
    public static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
