package com.tapsdk.tapad.stub.activity;

import android.app.Activity;

/**
 * Closes the playable ad's activity later (ActionRunnable kind 16).
 */
public final class Stub_Playable_Portrait_Activity$b {
    public static void c(Stub_Playable_Portrait_Activity$b closer, Activity activity) {
        activity.finish();
    }
}
