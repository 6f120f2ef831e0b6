/*
 * Stores the init outcome for later reading.
 */
package com.tapsdk.tapad;

/**
 * Keeps the OAID client's init outcome.
 */
public class OaidResultReceiver implements OaidClient.ResultCallback {
    /**
     * volatile so a thread reading result sees the callback's write; it stays null until onResult
     * runs.
     */
    public volatile OaidStatus result;

    @Override
    public void onResult(OaidStatus result) {
        this.result = result;
    }
}
