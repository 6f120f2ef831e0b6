/*
 * Walks through the feed ad flow against a local AdServerStub and prints what happens instead of
 * asserting. For each space id it requests a bid through ApiClient, wraps the first ad in a
 * TapFeedAdImpl and renders it in express mode into a vertical feed. It then clicks the ad image
 * and reports either the page opened or the download state. After both spaces it waits for the
 * click reports and prints every request the server received.
 */
package com.tapsdk.tapad;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.feed.FeedOption;
import com.tapsdk.tapad.feed.TapFeedAdView;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.TrackBackData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The README's ad SDK example: mvn -B -ntp test -Dtest=FeedAdExample
// Bids for spaces 1001 and 2002 at the stand-in ad server, renders each ad in an activity, clicks it
// and prints the ad views' text, what the clicks did and the requests the stand-in received.
@RunWith(RobolectricTestRunner.class)
public class FeedAdExample {
    @Test
    public void bidRenderAndClick() throws Exception {
        AdServerStub server = AdServerStub.start(0);
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.baseUrl = server.baseUrl();
        builder.userAgent = "FeedAdExample";
        builder.client = HttpClientHolder.getInstance().primaryClient;
        ApiClient api = new ApiClient(builder);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout feed = new LinearLayout(activity);
        feed.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(feed);

        for (long spaceId : new long[] {1001, 2002}) {
            TapAdResp.BidResponse response = api.requestBid(new HashMap(), new HashMap(), TapAdReq.BidRequest.newBuilder()
                    .addImpressions(TapAdReq.Impression.newBuilder().setSpaceId(spaceId)).build());
            TapAdResp.AdObject adObject = response.getAds(0);
            // TrackBackData ties the ad to the bid's request id, the ad's track id and the space
            // it was bid for.
            AdInfo adInfo = AdInfo.from(adObject, new TrackBackData(response.getRequestId(), adObject.getTrackId(), spaceId));
            FeedResourceImpl resources = new FeedResourceImpl(new TapAdConfig());
            // The same FeedResourceImpl fills both resource parameters, and no exposure cache is
            // passed.
            TapFeedAdImpl ad = new TapFeedAdImpl(adInfo, new WeakReference<>(activity), null, new WeakHashMap(),
                    new VolumeState(), new FeedClickHandlerImpl(), resources, resources);
            ad.setExpressRenderListener(new TapFeedAd.ExpressRenderListener() {
                public void onRenderFail(View view, TapFeedAd feedAd, int code, String message) {
                    System.out.println("render failed: " + code + " " + message);
                }

                public void onRenderSuccess(View view) {
                    // A successful render appends the view, so the feed's last child is the one
                    // just rendered.
                    feed.addView(view);
                }
            });
            ad.render(activity, new FeedOption());
            TapFeedAdView view = (TapFeedAdView) feed.getChildAt(feed.getChildCount() - 1);
            System.out.println("space " + spaceId + " ad " + ad.adInfo.trackId + ":");
            printText(view);

            view.getAdImageView().performClick();
            // An ad that opens a page starts an activity. Otherwise the click went to the download
            // manager, and its state is printed by name.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("  click: " + (started != null ? "opened " + started.getDataString()
                    : "download " + DownloadStateUtils.stateName(ad.downloadManager.getState())));
            // Waits up to about 2 s, 100 rounds of 20 ms, while the state stays at 2, the value a
            // started download holds. Each round idles the main looper so posted callbacks run.
            for (int i = 0; i < 100 && ad.downloadManager.getState() == 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (ad.downloadManager.getState() != 1) {
                System.out.println("  download " + DownloadStateUtils.stateName(ad.downloadManager.getState()));
            }
        }
        // Waits up to 2000 ms for two click reports, one per clicked space, so the printed list
        // includes them.
        server.awaitHits("/monitor/click", 2, 2000);
        System.out.println("stand-in hits:");
        for (AdServerStub.Hit hit : server.hits()) {
            System.out.println("  " + hit);
        }
        server.stop();
    }

    /**
     * Walks the view tree depth first, printing each visible TextView's text in layout order and
     * skipping hidden text views and non-text leaves.
     */
    private static void printText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
