/*
 * Checks the key-value maps that AdEventParamsBuilder builds for ad event reports. The first test
 * sets up a TextView, an ActionButtonController and a DownloadManager by hand, then reads the
 * button map twice, before and after an apk file exists. The second test maps pairs of button and
 * view interaction types to a name. ad() builds an AdInfo with both interaction types plus a fixed
 * app package and download URL.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.AppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdEventParamsBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AdInfo ad(int buttonType, int viewType) {
        AdInfo adInfo = new AdInfo();
        adInfo.btnInteractionInfo.interactionType = buttonType;
        adInfo.viewInteractionInfo.interactionType = viewType;
        adInfo.appInfo = new AppInfo();
        adInfo.appInfo.packageName = "com.example.game";
        adInfo.appInfo.downloadUrl = "http://127.0.0.1/files/app.apk";
        return adInfo;
    }

    @Test
    public void buttonParamsCarryViewCentreButtonDownloadAndApkState() throws Exception {
        TextView button = new TextView(context);
        button.setText("Get");
        // Sets the edges directly: the width is 151 - 100 = 51 and the height is 230 - 200 = 30.
        button.layout(100, 200, 151, 230);
        ActionButtonController controller = new ActionButtonController();
        controller.state = ActionButtonController.State.DOWNLOADING;
        DownloadManager download = new DownloadManager(context, null);
        // The asserts expect state 2 to read as downloading in both download_state and
        // is_downloading.
        download.state = 2;
        AdInfo adInfo = ad(1, 0);

        HashMap<String, Object> params = AdEventParamsBuilder.buttonParams(button, controller, download, adInfo, context);
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // The centre of a 51 x 30 view, with integer halves.
        assertEquals(location[0] + 25, params.get("click_x"));
        assertEquals(location[1] + 15, params.get("click_y"));
        assertEquals(51, params.get("view_width_px"));
        assertEquals("Get", params.get("button_text"));
        assertEquals("downloading", params.get("button_state"));
        assertEquals("downloading", params.get("download_state"));
        assertEquals(true, params.get("is_downloading"));
        assertEquals("com.example.game", params.get("app_package"));
        // The Robolectric app has no such package installed, so app_installed is false.
        assertEquals(false, params.get("app_installed"));
        assertEquals(false, params.get("has_cached_apk"));

        // Creating an empty file at the path NotificationTask computes is enough to turn
        // has_cached_apk to true.
        File apk = NotificationTask.getApkFile(context, adInfo);
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        download.state = 3;
        // A null view and controller are accepted; the map still carries the download and apk
        // keys.
        params = AdEventParamsBuilder.buttonParams(null, null, download, adInfo, context);
        assertEquals(true, params.get("has_cached_apk"));
        assertEquals("paused", params.get("download_state"));
        // With state 3 the is_downloading key is left out, rather than being set to false.
        assertFalse(params.containsKey("is_downloading"));
    }

    @Test
    public void interactionTypeNames() {
        // Button type 1 is named download, even though the view type is 3.
        assertEquals(Map.of("interaction_type", "download"), AdEventParamsBuilder.interactionParams(ad(1, 3)));
        AdInfo viewOnly = ad(0, 3);
        viewOnly.btnInteractionInfo = null;
        // With no button info present, view type 3 is named h5.
        assertEquals(Map.of("interaction_type", "h5"), AdEventParamsBuilder.interactionParams(viewOnly));
        // Button type 9 is not recognised and is named unknown.
        assertEquals(Map.of("interaction_type", "unknown"), AdEventParamsBuilder.interactionParams(ad(9, 0)));
        // Button type 0 with view type 2 adds no entry at all.
        assertEquals(Map.of(), AdEventParamsBuilder.interactionParams(ad(0, 2)));
    }
}
