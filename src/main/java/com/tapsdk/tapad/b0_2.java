package com.tapsdk.tapad;

/**
 * Told when a pi reporter has reported an ad.
 */
public interface b0_2 {
    void onReported(boolean success);
}
