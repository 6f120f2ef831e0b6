/*
 * Routes the three sign-in outcomes back to LoginActivity. Success goes straight to
 * onLoginSuccess. Failure and cancellation both end in showFailure, which posts an ActionRunnable
 * of kind 26 carrying the text to show.
 */
package app.callback;

import com.example.star_management_sim.LoginActivity;
import com.example.star_management_sim.R;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import app.ui.ActionRunnable;

/**
 * Answers a TapTap sign-in started by LoginActivity (kind 2, the only one used): a signed-in
 * account goes on to the compliance check, a failed or cancelled sign-in shows the login-failure
 * dialog.
 */
public final class LoginCallback implements TapTapLogin.Callback {
    public final int kind;
    public final LoginActivity activity;

    public LoginCallback(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(TapTapAccount account) {
        activity.onLoginSuccess(account);
    }

    @Override
    public void onFail(Exception error) {
        String message = error.getMessage();
        // Falls back to toString when the exception has no message, so the text passed on is never
        // null.
        showFailure(message != null ? message : error.toString());
    }

    @Override
    public void onCancel() {
        showFailure(activity.getString(R.string.login_cancelled));
    }

    private void showFailure(String message) {
        // runOnUiThread runs the action at once when already on the UI thread, otherwise queues it
        // there.
        activity.runOnUiThread(new ActionRunnable(26, activity, message));
    }
}
