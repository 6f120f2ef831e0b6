/*
 * Acts on compliance SDK result codes for the application. Code 500 runs the main-screen callback
 * waiting in the static PendingOpenMain slot and then empties that slot. Codes 1000 and 1001 exit
 * compliance or log out of TapTap, then report the end of compliance to MainApplication. Any other
 * code is ignored.
 */
package app.login;

import android.util.Log;

import com.example.star_management_sim.MainApplication;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.login.TapTapLogin;

import java.util.Map;

public final class ComplianceCallback implements TapTapComplianceCallback {
    public final MainApplication application;

    public ComplianceCallback(MainApplication application) {
        this.application = application;
    }

    @Override
    public final void onComplianceResult(int i, Map map) {
        switch (i) {
            case 500:
                Log.i("TapTapSdk", "Compliance login success");
                // The slot must already be filled when 500 arrives, or success opens nothing.
                OpenMainCallback openMainCallback = PendingOpenMain.callback;
                if(openMainCallback != null) {
                    openMainCallback.invoke();
                }
                // Cleared after running, so a repeated 500 cannot open the main screen twice.
                PendingOpenMain.callback = null;
                break;
            case 1000:
                Log.i("TapTapSdk", "Compliance exited");
                TapTapCompliance.exit();
                MainApplication.onComplianceEnded(this.application);
                break;
            case 1001:
                Log.i("TapTapSdk", "Compliance switch account");
                TapTapLogin.logout();
                MainApplication.onComplianceEnded(this.application);
                break;
        }
    }
}
