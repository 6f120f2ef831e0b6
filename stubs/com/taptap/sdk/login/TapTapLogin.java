package com.taptap.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the TapTap sign-in SDK (TapTapLogin), which would sign the player in through the
 * TapTap app or web page. Here sign-in is local: it signs in the account whose open id is the
 * setting {@code taptap.open_id} (a system property) and answers through the callback on the main
 * thread. The signed-in account is kept in the app's preferences, so getCurrentTapAccount returns
 * it until logout. Only a test's own call to failNextLogin or cancelNextLogin makes the next
 * sign-in fail or be cancelled.
 */
public final class TapTapLogin {
    public static final String OPEN_ID_SETTING = "taptap.open_id";
    private static final String PREFS = "taptap_login_standin";
    private static final String KEY_OPEN_ID = "open_id";

    /** What loginWithScopes answers. */
    public interface Callback {
        void onSuccess(TapTapAccount account);

        void onFail(Exception error);

        void onCancel();
    }

    private static Context context;
    private static String nextFailure;
    private static boolean nextCancel;

    private TapTapLogin() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static TapTapAccount getCurrentTapAccount() {
        String openId = prefs().getString(KEY_OPEN_ID, null);
        return openId == null ? null : new TapTapAccount(openId);
    }

    /**
     * The scopes are ignored here, whereas the TapTap SDK asks the player to grant them at
     * sign-in.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, Callback callback) {
        init(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            String failure = nextFailure;
            boolean cancel = nextCancel;
            nextFailure = null;
            nextCancel = false;
            if (failure != null) {
                callback.onFail(new Exception(failure));
            } else if (cancel) {
                callback.onCancel();
            } else {
                String openId = System.getProperty(OPEN_ID_SETTING, "local-player");
                prefs().edit().putString(KEY_OPEN_ID, openId).apply();
                callback.onSuccess(new TapTapAccount(openId));
            }
        });
    }

    public static void logout() {
        prefs().edit().remove(KEY_OPEN_ID).apply();
    }

    /** Test hook: the next sign-in fails with this message. */
    public static void failNextLogin(String message) {
        nextFailure = message;
    }

    /** Test hook: the player cancels the next sign-in. */
    public static void cancelNextLogin() {
        nextCancel = true;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
