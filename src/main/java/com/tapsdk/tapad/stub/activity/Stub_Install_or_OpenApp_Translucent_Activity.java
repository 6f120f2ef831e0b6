/*
 * createIntent packs an APK path and a package name as string extras, and onCreate reads them
 * back, preferring the APK. An existing file becomes a content Uri handed to the system installer;
 * otherwise the named app is launched. The activity shows nothing of its own and finishes within
 * the same onCreate call.
 */
package com.tapsdk.tapad.stub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tapsdk.tapad.AppInstallUtils;
import com.tapsdk.tapad.FileUriUtil;
import com.tapsdk.tapad.InstallInfo;
import com.tapsdk.tapad.log.TapADLogger;

import java.io.File;

/**
 * A see-through activity that hands a downloaded APK to the system installer (content Uri with read
 * permission), or opens the app when there is no APK, and finishes.
 */
public class Stub_Install_or_OpenApp_Translucent_Activity extends Activity {
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_PACKAGE_NAME = "packageName";

    /** The last argument is passed as null by every caller. */
    public static Intent createIntent(Context context, File apk, InstallInfo installInfo, Object extra) {
        Intent intent = new Intent(context, Stub_Install_or_OpenApp_Translucent_Activity.class);
        // NEW_TASK lets callers start this activity from a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null argument leaves its extra out; onCreate then reads null and skips that path.
        if (apk != null) {
            intent.putExtra(EXTRA_FILE_PATH, apk.getAbsolutePath());
        }
        if (installInfo != null) {
            intent.putExtra(EXTRA_PACKAGE_NAME, installInfo.packageName);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        try {
            // A path whose file no longer exists gives no Uri, so the package launch is tried
            // instead; with neither extra, nothing is started.
            Uri uri = filePath != null && new File(filePath).exists() ? FileUriUtil.getFileUri(this, new File(filePath)) : null;
            if (uri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // Read permission on the content Uri lets the installer open the file this app
                // owns.
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(install);
            } else if (packageName != null) {
                AppInstallUtils.launchApp(this, packageName);
            }
        } catch (Exception e) {
            // Any failure, from the Uri lookup to starting an activity, is logged and still
            // reaches the finish below.
            TapADLogger.e("Stub_Install_or_OpenApp_Translucent_Activity: ", e);
        }
        finish();
    }
}
