/*
 * Starts the app's SDKs once per process and keeps a handle on the live MainActivity. onCreate
 * sets up the ad SDK holder, the sign-in SDK and the compliance callback before any activity runs.
 * It then registers lifecycle callbacks that keep mainActivity pointing at the current main
 * screen. onComplianceEnded moves to the main thread. There it either hands the live screen to
 * ActionRunnable or, when there is none, restarts the login activity in a fresh task.
 */
package com.example.star_management_sim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tapsdk.tapad.MainThreadHandler;
import com.tapsdk.tapad.SdkInstanceHolder;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import app.login.ComplianceCallback;
import app.ui.ActionRunnable;

/**
 * The app: sets up the ad SDK and the TapTap sign-in and compliance SDKs, and knows the live
 * MainActivity so that the end of compliance can take the player back to login.
 */
public class MainApplication extends Application {
    /**
     * Set and cleared only by the lifecycle callbacks on the main thread, and read in the runnable
     * posted to the main-thread handler.
     */
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInstanceHolder.getInstance(this);
        TapTapLogin.init(this);
        TapTapCompliance.registerComplianceCallback(new ComplianceCallback(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held, so a newer
                // MainActivity created before the old one is destroyed stays recorded.
                if (activity == mainActivity) {
                    mainActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Compliance ended (exit or account switch): the main screen closes and login opens again. */
    public static void onComplianceEnded(MainApplication app) {
        MainThreadHandler.getInstance().handler.post(() -> {
            MainActivity activity = app.mainActivity;
            if (activity != null) {
                new ActionRunnable(27, activity, app).run();
            } else {
                // No main screen yet (compliance ended during login): the forced login starts
                // from the application, as ActionRunnable does for a finished MainActivity.
                Intent intent = new Intent(app, LoginActivity.class);
                // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK
                // drops whatever was left in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("force_taptap_login", true);
                app.startActivity(intent);
            }
        });
    }
}
