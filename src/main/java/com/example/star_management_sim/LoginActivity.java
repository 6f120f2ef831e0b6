/*
 * Launch screen that shows a progress text and starts sign-in by posting a LoginRunnable, with the
 * force_taptap_login extra, to the main-thread handler. When LoginCallback reports success,
 * onLoginSuccess stores an OpenMainCallback in PendingOpenMain. It then starts the compliance
 * check with the account's open id.
 */
package com.example.star_management_sim;

import android.os.Bundle;
import android.widget.TextView;

import com.tapsdk.tapad.MainThreadHandler;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapAccount;

import app.lifecycle.HostActivity;
import app.login.LoginRunnable;
import app.login.OpenMainCallback;
import app.login.PendingOpenMain;

/**
 * The launcher: signs the player in with TapTap (the cached account unless force_taptap_login is
 * set), then runs the compliance check, whose pass opens MainActivity.
 */
public class LoginActivity extends HostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.login_in_progress);
        setContentView(text);
        boolean force = getIntent().getBooleanExtra("force_taptap_login", false);
        // Posting lets onCreate finish before sign-in starts.
        MainThreadHandler.getInstance().handler.post(new LoginRunnable(this, force));
    }

    public void onLoginSuccess(TapTapAccount account) {
        // Stored before startup, so the callback is in place however soon the compliance check
        // finishes.
        PendingOpenMain.callback = new OpenMainCallback(this, account);
        TapTapCompliance.startup(this, account.getOpenId());
    }
}
