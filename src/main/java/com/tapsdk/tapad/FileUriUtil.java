/*
 * Builds a content Uri for a file under the app's fileprovider authority. It prefers
 * FileUriProvider.getUriForFile, and when that throws it assembles an external_files Uri by hand
 * from the absolute path.
 */
package com.tapsdk.tapad;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tapsdk.tapad.log.TapADLogger;

import java.io.File;
import java.util.Objects;

import fileprovider.FileUriProvider;

public abstract class FileUriUtil {


    public static Uri getFileUri(Context context, File targetFile) {
        // A null file or context is logged and returns null, so callers must handle a null Uri.
        if (targetFile == null) {
            TapADLogger.e("IntentUtil: targetFile is null");
            return null;
        }
        if (context == null) {
            TapADLogger.e("IntentUtil: context is null");
            return null;
        }

        Boolean debugEnabled = DebugConfig.enabled;
        boolean hasSymbolicLinks = false;
        try {
            hasSymbolicLinks = !targetFile.getAbsolutePath().equals(targetFile.getCanonicalPath());
        } catch (Exception e) {
            // ignore
        }
        if (hasSymbolicLinks) {
            targetFile.getAbsolutePath();
        }

        // The authority is the package name plus a fixed suffix: package app.pkg gives
        // app.pkg.com.tds.ad.fileprovider. The provider call and the fallback both use it.
        String authority = context.getPackageName() + ".com.tds.ad.fileprovider";
        try {
            Uri uri = FileUriProvider.getUriForFile(context, authority, targetFile);
            Objects.toString(uri);
            return uri;
        } catch (IllegalArgumentException e) {
            // 获取失败时手动拼接 external_files 的 content Uri
            e.getMessage();
        } catch (Throwable throwable) {
            throwable.getMessage();
        }

        String filePath = targetFile.getAbsolutePath();
        if (filePath.startsWith("/")) {
            filePath = filePath.substring(1);
        }
        Uri.Builder builder = new Uri.Builder();
        Uri fileUri = builder.scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .appendPath("external_files")
                .appendEncodedPath(filePath)
                .build();

        Objects.toString(fileUri);
        return fileUri;
    }
}
