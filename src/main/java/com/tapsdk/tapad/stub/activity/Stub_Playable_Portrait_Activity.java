package com.tapsdk.tapad.stub.activity;

import android.app.Activity;

/**
 * The playable (H5 mini-game) ad's activity.
 */
public class Stub_Playable_Portrait_Activity extends Activity {
}
