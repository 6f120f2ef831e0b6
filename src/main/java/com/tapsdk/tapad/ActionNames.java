/*
 * Maps integer action codes 1 to 7 to fixed upper-case names, such as OPEN_APP for 1 and NO_ACTION
 * for 7. Any other code, including 0, throws a NullPointerException, because the default branch
 * executes throw null.
 */
package com.tapsdk.tapad;

public abstract class ActionNames {
    public static String getActionName(int action) {
        switch (action) {
            case 1:
                return "OPEN_APP";
            case 2:
                return "START_DOWNLOAD";
            case 3:
                return "RESUME_DOWNLOAD";
            case 4:
                return "INSTALL_APK";
            case 5:
                return "RETRY_DOWNLOAD";
            case 6:
                return "OPEN_DEEPLINK";
            case 7:
                return "NO_ACTION";
            default:
                throw null;
        }
    }
}
