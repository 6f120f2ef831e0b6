/*
 * onCreate registers the screen-off receiver first, then builds the banner only when the ad extra
 * is present; without the ad the activity stays empty. A TapADTrackerObject made here is stored on
 * the ad and captured by the banner's click callback, which passes each event's adClickType to it.
 * onDestroy unregisters the receiver, matching the registration onCreate always makes.
 */
package com.tapsdk.tapad.stub.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tapsdk.tapad.DownloadManager;
import com.tapsdk.tapad.TapADTrackerObject;
import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The landscape reward ad's host (its banner and dialogs). The ad of the "extra_ad_info" extra is
 * shown in its banner, whose clicks are reported through the ad's click monitors. Once the ad has
 * been clicked it closes when the screen goes off.
 */
public class Stub_Standard_Landscape_Activity extends FragmentActivity {
    /**
     * Starts false and is read only by the receiver, which finishes the activity only while the
     * flag is true.
     */
    public boolean finishWhenScreenOff;

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (finishWhenScreenOff) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        AdInfo adInfo = getIntent().getParcelableExtra("extra_ad_info");
        if (adInfo != null) {
            NewRewardLandscapeBannerView banner = new NewRewardLandscapeBannerView(this, null);
            setContentView(banner);
            // Any tracker already on the ad is replaced by this one.
            TapADTrackerObject tracker = adInfo.tapADTrackerObject = new TapADTrackerObject(adInfo);
            banner.bindAd(this, adInfo, new DownloadManager(this, null), event -> tracker.trackClick(event.adClickType));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
