/*
 * Applies a loaded bitmap as the icon of a DownloadNotifier's notification and re-posts that
 * notification. Custom layouts get the bitmap through their RemoteViews. Standard ones get it as
 * the large icon, first scaled down on systems below O_MR1.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

public final class IconLoadCallback implements TaskRunner.Callback {

    public final DownloadNotifier target;

    /**
     * A failed load is ignored, leaving the notification unchanged.
     */
    @Override
    public final void onFailure(Exception e) {
    }

    @Override
    public final void onSuccess(Object result) {
        Bitmap icon = (Bitmap) result;
        if (icon != null) {
            if (target.customLayout) {
                target.remoteViews.setImageViewBitmap(R.id.tv_icon, icon);
            } else {
                Context context = target.context;
                // 低版本系统上限制大图标尺寸
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    Resources res = context.getResources();
                    int largeIconWidth = res.getDimensionPixelSize(2131099740);
                    int largeIconHeight = res.getDimensionPixelSize(2131099739);
                    if ((icon.getWidth() > largeIconWidth) || (icon.getHeight() > largeIconHeight)) {
                        // Scaling keeps the aspect ratio and fits within both dimension limits: a
                        // 256x128 icon against 64x64 gives factor min(0.25, 0.5) = 0.25 and a
                        // 64x32 result; max(1, …) avoids dividing by zero.
                        double factor = Math.min((double) largeIconWidth / Math.max(1, icon.getWidth()),
                                (double) largeIconHeight / Math.max(1, icon.getHeight()));
                        icon = Bitmap.createScaledBitmap(icon,
                                (int) Math.ceil(icon.getWidth() * factor),
                                (int) Math.ceil(icon.getHeight() * factor), true);
                    }
                }
                target.builder.setLargeIcon(IconCompat.createWithBitmap(icon).toIcon(context));
            }
            // The notification is re-posted only while its id is still a value in notificationIds.
            if (DownloadNotifier.notificationIds.containsValue(target.notifyId)) {
                target.notificationManager.notify(target.notifyId, target.builder.build());
            }
        }
    }

    public IconLoadCallback(DownloadNotifier newTarget) {
        target = newTarget;
    }
}
