/*
 * Each test drives the app through real activity starts. launch fires the launcher intent, follow
 * builds every activity the app then starts, and show prints and saves each screen. The
 * AdServerStub is started once per class, and its URL is written to both a system property and
 * ApiConstants.MAIN_API_URL before any test runs. The open id setting is process-wide: player()
 * resets it before each test, and signInAs changes it mid-test to show whether a later start signs
 * in again. opened collects activities in the order they start, and the asserts index into it from
 * the end.
 */
package com.example.star_management_sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.tapad.ApiConstants;
import com.tapsdk.tapad.SdkInstanceHolder;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as README runs it: the stand-in ad server, then the manifest's launcher
 * activity through MainApplication; each screen the app opens is shown, its text printed and a
 * screenshot saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private static AdServerStub server;
    /**
     * Counts screenshots across the whole run, which gives the files ordered names such as
     * 3-MainActivity.png.
     */
    private static int shots;
    private final List<Activity> opened = new ArrayList<>();
    /** The taptap.open_id setting given to the run; without it the start signs in its own ids. */
    private static final String GIVEN_OPEN_ID = System.getProperty(TapTapLogin.OPEN_ID_SETTING);
    /**
     * The open id in force when the test started; asserts compare the signed-in user against it.
     */
    private String player;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with 0 and read back through baseUrl, so no port number is fixed in the test.
        server = AdServerStub.start(0);
        // Both the property and MAIN_API_URL point at the server before any app code runs, so no
        // ad request leaves the machine.
        System.setProperty("tapad.base_url", server.baseUrl());
        ApiConstants.MAIN_API_URL = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void player() {
        player = signInAs("player-42");
    }

    /** The open id the next sign-in takes: the given setting, else own. */
    private static String signInAs(String own) {
        // A supplied taptap.open_id setting wins over own, so a run given an id signs every test
        // in as that id.
        System.setProperty(TapTapLogin.OPEN_ID_SETTING, GIVEN_OPEN_ID != null ? GIVEN_OPEN_ID : own);
        // Returns the value just set, which later asserts compare against the signed-in user id.
        return System.getProperty(TapTapLogin.OPEN_ID_SETTING);
    }

    /** Launches the app as the home screen does. */
    Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return follow();
    }

    /** Opens, as the system would, each activity the app starts; returns the last one. */
    Activity follow() throws Exception {
        Activity last = null;
        Intent next;
        // Idle first, so that a start posted by launch or by a click is recorded before polling.
        shadowOf(Looper.getMainLooper()).idle();
        // Each recorded start is handed out once, so the loop ends when setting up the last
        // activity started nothing new.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume with the intent it was
            // started with.
            last = Robolectric.buildActivity(type, next).setup().get();
            opened.add(last);
            // Idle again, so that work the new activity posted, including further starts, runs
            // before the next poll and before the screenshot.
            shadowOf(Looper.getMainLooper()).idle();
            show(type.getSimpleName(), last.getWindow().getDecorView());
        }
        return last;
    }

    /** Prints the screen's text and saves its screenshot; returns the text. */
    static String show(String name, View root) throws Exception {
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("[screen] " + name + ":" + text);
        // The bitmap matches the root's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Incrementing shots before the name keeps the files in the order the screens were shown.
        File file = new File("target/screens", ++shots + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Only visible TextViews with non-empty text count; each one adds " | " and its text,
        // walking the tree depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void signsInPassesComplianceAndLaterStartsFromTheCachedAccount() throws Exception {
        // No account is cached before the first launch, and the ad SDK's instance holder already
        // returns an instance.
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertNotNull(SdkInstanceHolder.getInstance(null));
        Activity main = launch();
        // The first screen opened is LoginActivity, which is already finishing by the time follow
        // ends on MainActivity.
        assertTrue(opened.get(0) instanceof LoginActivity && opened.get(0).isFinishing());
        assertTrue(show("MainActivity", main.getWindow().getDecorView()).contains("Signed in as " + player));

        // A second start signs nobody in: the cached player reaches MainActivity, not player-7.
        signInAs("player-7");
        main = launch();
        // MainActivity's user id extra is still the first player, not the id set by signInAs.
        assertEquals(player, main.getIntent().getStringExtra("taptap_user_id"));
    }

    @Test
    public void complianceExitOrSwitchReturnsToAForcedLogin() throws Exception {
        // Each pass begins from the state the previous pass left, so the second launch meets the
        // account that the first pass's forced login signed in.
        for (int code : new int[] {1000, 1001}) {
            Activity main = launch();
            // The id is set before answering, so the forced login that follows signs in as this
            // id.
            String id = signInAs("player-" + code);
            // Delivers code as the compliance answer; idling lets MainActivity react and finish.
            TapTapCompliance.answer(code);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.isFinishing());
            // Exit ends the compliance check; switching account logs the player out instead.
            String player = main.getIntent().getStringExtra("taptap_user_id");
            // For 1000 the compliance user is expected to be cleared while the account stays; for
            // 1001 the compliance user stays and the account is gone.
            assertEquals(code == 1000 ? null : player, TapTapCompliance.currentUserId());
            assertEquals(code == 1001, TapTapLogin.getCurrentTapAccount() == null);
            Activity next = follow();
            // The forced LoginActivity is second to last in opened, because follow ends on the
            // MainActivity that it started.
            LoginActivity login = (LoginActivity) opened.get(opened.size() - 2);
            assertTrue(login.getIntent().getBooleanExtra("force_taptap_login", false));
            // The forced login signed in again rather than taking the cached account.
            assertEquals(id, next.getIntent().getStringExtra("taptap_user_id"));
        }
    }

    @Test
    public void failedSignInShowsTheRetryOrExitDialog() throws Exception {
        // The next sign-in is set to fail with the message network down, which the dialog text
        // must then include.
        TapTapLogin.failNextLogin("network down");
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = show("LoginFailedDialog", dialog.getWindow().getDecorView());
        assertTrue(text.contains("登录失败") && text.contains("network down"));
        // The dialog is not cancelable, so back or a touch outside it cannot dismiss it; one of
        // its buttons must be chosen.
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button tries the sign-in again, which this time succeeds and reaches
        // MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(follow() instanceof MainActivity);

        // Logging out clears the cached account, so the next launch signs in again, and this time
        // the sign-in is cancelled.
        TapTapLogin.logout();
        TapTapLogin.cancelNextLogin();
        launch();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(show("LoginFailedDialog", dialog.getWindow().getDecorView()).contains("Sign-in was cancelled"));
        // The negative button ends the start: the last activity opened must be finishing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.get(opened.size() - 1).isFinishing());
    }
}
