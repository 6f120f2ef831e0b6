package com.taptap.sdk.compliance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;

/**
 * Stands in for the TapTap compliance (anti-addiction) SDK, which would check the player's
 * real-name and play-time state. startup answers the registered callback on the main thread with
 * 500 (may play) for the signed-in player; a player who is not signed in gets no answer. While the
 * check runs, only a test's own call to answer (the player's choice in the compliance screen) makes
 * it answer another code: 1000 exit, 1001 switch account. exit ends the running check.
 */
public final class TapTapCompliance {
    private static TapTapComplianceCallback callback;
    private static String userId;

    private TapTapCompliance() {
    }

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    /**
     * The activity is unused here, while the TapTap SDK shows its compliance screens on it.
     */
    public static void startup(Activity activity, String playerId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TapTapAccount account = TapTapLogin.getCurrentTapAccount();
            if (account == null || !account.getOpenId().equals(playerId) || callback == null) {
                return;
            }
            userId = playerId;
            callback.onComplianceResult(500, new HashMap<>());
        });
    }

    public static void exit() {
        userId = null;
    }

    /** The player whose check is running, or null after exit. */
    public static String currentUserId() {
        return userId;
    }

    /** Test hook: the player of the running check chooses exit (1000) or switch account (1001). */
    public static void answer(int code) {
        if (userId != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplianceResult(code, new HashMap<>()));
        }
    }
}
