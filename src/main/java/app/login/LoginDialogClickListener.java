/*
 * Handles a login dialog button on LoginActivity. Action 0 starts a TapTap login with the
 * public_profile scope and reports back through a LoginCallback. Every other action closes the
 * activity.
 */
package app.login;

import android.content.DialogInterface;

import com.example.star_management_sim.LoginActivity;
import com.taptap.sdk.login.TapTapLogin;

import app.callback.LoginCallback;

public final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                LoginActivity activity = this.activity;
                TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"}, new LoginCallback(2, activity));
                break;
            // Any non-zero action ends up here, not only one value. finishAffinity also finishes
            // the activities below this one in the task that share its affinity.
            default:
                this.activity.finishAffinity();
                break;
        }
    }
}
