/*
 * Logs in for LoginActivity when run. Unless skipCache is set, an account that is already signed
 * in goes straight to onLoginSuccess. Otherwise, or when no account is signed in, an interactive
 * public_profile login starts.
 */
package app.login;

import com.example.star_management_sim.LoginActivity;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import app.callback.LoginCallback;

public final class LoginRunnable implements Runnable {
    public final LoginActivity activity;
    public final boolean skipCache;

    public LoginRunnable(LoginActivity activity, boolean skipCache) {
        this.activity = activity;
        this.skipCache = skipCache;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        String[] scopes = {"public_profile"};

        // With skipCache true, the login screen shows even while an account is still signed in.
        if (!skipCache) {
            TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();

            if (currentAccount != null) {
                activity.onLoginSuccess(currentAccount);
                return;
            }
        }

        TapTapLogin.loginWithScopes(activity, scopes, new LoginCallback(2, activity));
    }
}
