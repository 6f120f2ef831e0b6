/*
 * Tests banner button state and click handling using real ads bid from the local AdServerStub,
 * where space 1001 is a download ad and 2002 a web ad. `label` sets DownloadManager's state and
 * progress fields directly, then reads the type and text of a new BannerButtonState. The click
 * test connects a BannerView, BannerController and BannerClickHandler, and records refreshes and
 * listener callbacks in `calls` so their order can be checked.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The standard banner's button state and click handler on the stand-in's ads.
@RunWith(RobolectricTestRunner.class)
public class BannerClickTest {
    private AdServerStub server;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A server set up by FeedAdTest, whose download ad carries a size that appears as "166 B"
        // in the button text.
        server = FeedAdTest.serverWithLargeApk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * BannerButtonState reads the download state when it is built, so a new instance is created
     * after each field change.
     */
    private String label(AdInfo ad, DownloadManager dm, int state, int progress) {
        dm.state = state;
        dm.progress = progress;
        BannerButtonState button = new BannerButtonState(activity, dm, ad);
        return button.getButtonType() + " " + button.getButtonText();
    }

    @Test
    public void buttonTypeAndLabelFollowTheDownload() throws Exception {
        AdInfo ad = FeedAdTest.bid(server, 1001);
        DownloadManager dm = new DownloadManager(activity, null);
        // A null download manager gives the same type 2 label as state 1.
        BannerButtonState none = new BannerButtonState(activity, null, ad);
        // The stand-in serves the size text.
        assertEquals("2 下载 (166 B)", none.getButtonType() + " " + none.getButtonText());
        assertEquals("2 下载 (166 B)", label(ad, dm, 1, 0));
        // In state 2 the label shows the percentage, unless progress is 0, when a fixed text is
        // shown instead.
        assertEquals("3 45%", label(ad, dm, 2, 45));
        assertEquals("3 立即下载", label(ad, dm, 2, 0));
        assertEquals("4 继续下载", label(ad, dm, 3, 45));
        assertEquals("5 安装", label(ad, dm, 4, 100));
        assertEquals("6 下载", label(ad, dm, 5, 45));
        PackageInfo installed = new PackageInfo();
        installed.packageName = ad.appInfo.packageName;
        // Once the ad's package is installed, type 1 wins over any download state, as the state-2
        // call below shows.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        assertEquals("1 打开", label(ad, dm, 2, 45));
        // A web ad gets type 7 with its own button text, whatever the download state.
        assertEquals("7 Open", label(FeedAdTest.bid(server, 2002), dm, 1, 0));
    }

    @Test
    public void clicksTrackRouteAndNotify() throws Exception {
        AdInfo web = FeedAdTest.bid(server, 2002);
        AdInfo app = FeedAdTest.bid(server, 1001);
        DownloadManager dm = new DownloadManager(activity, null);
        // The banner needs a content view and a parent; closeBanner removes it from that parent.
        BannerView bannerView = new BannerView(activity);
        bannerView.contentView = new View(activity);
        bannerView.addView(bannerView.contentView);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(bannerView);
        activity.setContentView(parent);
        BannerController controller = new BannerController(dm, bannerView);
        // Each controller refresh records the download state at that moment, which makes the 3, 2,
        // 3 sequence below visible.
        controller.presenter = () -> calls.add("refresh " + dm.getState());
        BannerClickHandler handler = new BannerClickHandler(activity, controller, new TapBannerAd.BannerInteractionListener() {
            public void onAdClick() { calls.add("click"); }
            public void onAdClose() { calls.add("close"); }
        }, new View[]{bannerView});

        // A web ad: its click monitor, then its landing page.
        handler.handleAdClick(web);
        // The web ad opens its landing URL and fires its click monitor; the monitor is sent in the
        // background, so the test waits up to 2000 ms for the hit.
        assertEquals(server.baseUrl() + "/landing/2002", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, server.awaitHits("/monitor/click", 1, 2000).size());

        // A download ad: the click starts the download; pause and resume move it on.
        handler.handleAdClick(app);
        // The download ad's click starts the download (state 2) instead of opening a page.
        assertEquals(2, dm.getState());
        // Pause moves the controller to state 3, and resume moves it back to 2; each step triggers
        // one refresh.
        handler.onAdPause();
        assertEquals(3, controller.state);
        handler.onAdResume();
        assertEquals(2, controller.state);
        handler.onAdPause();
        handler.closeBanner();
        assertEquals(0, parent.getChildCount());
        // Each click reports onAdClick first; the refreshes follow pause, resume and pause, and
        // close comes last.
        assertEquals(List.of("click", "click", "refresh 3", "refresh 2", "refresh 3", "close"), calls);
    }
}
