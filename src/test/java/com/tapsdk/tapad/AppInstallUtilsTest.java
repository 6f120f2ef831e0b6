/*
 * Checks AppInstallUtils against Robolectric's package manager. It first checks that a missing
 * package, or null, is neither installed nor launchable. It then installs the package and gives it
 * a main activity with a MAIN/LAUNCHER filter, so that a launch intent resolves and starts that
 * activity.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstallUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedAppIsFoundAndLaunched() {
        // Before registration, and for a null name, the answer is false rather than an exception.
        assertFalse(AppInstallUtils.isInstalled(app, "com.example.starracer"));
        assertFalse(AppInstallUtils.isInstalled(app, null));
        assertFalse(AppInstallUtils.launchApp(app, "com.example.starracer"));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.starracer";
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // Without a MAIN/LAUNCHER filter no launch intent would resolve, and launchApp would still
        // return false.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertTrue(AppInstallUtils.isInstalled(app, "com.example.starracer"));
        assertTrue(AppInstallUtils.launchApp(app, "com.example.starracer"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
