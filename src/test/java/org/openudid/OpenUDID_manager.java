/*
 * Whatever tests store in initialized is what isInitialized reports.
 */
package org.openudid;

/** Stands in for the OpenUDID library's manager, which OpenUdidChecker probes by reflection. */
public class OpenUDID_manager {
    public static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }
}
