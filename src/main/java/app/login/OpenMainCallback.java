/*
 * Kotlin no-argument function that, when invoked, switches from LoginActivity to MainActivity and
 * passes the account's open id as the taptap_user_id extra. ComplianceCallback runs the instance
 * held in PendingOpenMain.
 */
package app.login;

import android.content.Intent;

import com.example.star_management_sim.LoginActivity;
import com.example.star_management_sim.MainActivity;
import com.taptap.sdk.login.TapTapAccount;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenMainCallback implements Function0 {
    public final LoginActivity activity;
    public final TapTapAccount account;

    public OpenMainCallback(LoginActivity activity, TapTapAccount account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final Object invoke() {
        LoginActivity activity = this.activity;

        // Navigates only while the login activity is still alive; otherwise it does nothing and
        // just returns Unit.INSTANCE.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("taptap_user_id", this.account.getOpenId());
            activity.startActivity(intent);
            // Finishing takes the login screen off the back stack, so Back from MainActivity does
            // not return to it.
            activity.finish();
        }
        // Function0 must return a value, so Unit stands for no result on both paths.
        return Unit.INSTANCE;
    }
}
