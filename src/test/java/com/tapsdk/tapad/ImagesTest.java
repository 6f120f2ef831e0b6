/*
 * Each test starts a local AdServerStub on a free port and drives the image helpers with real
 * Glide. A test then waits twice: first for the HTTP fetch, through the server's hit log, and then
 * for the decoded bitmap, which reaches the view through the main looper. Every URL is built from
 * the server's base URL, so startServer must run first. stopServer resets Glide before stopping
 * the server, so no cached bitmap or pending request carries into the next test.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServerStub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Image jobs on real Glide against the stand-in file host: ImageLoader, AdDataUtils, BlurTransformation, TagViewRenderer.
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    private static final String ICON = "/files/icon.png";
    private AdServerStub server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl() then reports the one it took.
        server = AdServerStub.start(0);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Glide's singleton and memory cache would otherwise outlive the test, so a later load of
        // ICON could be served from memory without a server hit, and the hit counts would break.
        Glide.tearDown();
        server.stop();
    }

    private ImageView newImageView() {
        ImageView view = new ImageView(context);
        // A fixed 32 by 32 size gives Glide a target size at once, and the blur test's expected
        // width is measured against it.
        view.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        return view;
    }

    /** Waits up to two seconds for Glide to post the loaded bitmap to the main looper. */
    private void awaitDrawable(ImageView view) throws InterruptedException {
        // Forty rounds of 50 ms make the two-second limit. The sleep lets Glide's worker threads
        // decode, and the idle runs whatever they post to the paused main looper. The loop never
        // fails by itself; the caller's assertion does.
        for (int i = 0; i < 40 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadShowsTheServedImageOnceAndAnEmptyUrlClearsTheTag() throws Exception {
        ImageView view = newImageView();
        String url = server.baseUrl() + ICON;

        ImageLoader.load(view, url);
        // awaitHits blocks for up to 2000 ms, and a size of exactly 1 shows that the load made one
        // request.
        assertEquals(1, server.awaitHits(ICON, 1, 2000).size());
        awaitDrawable(view);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        assertEquals(url, view.getTag(ImageLoader.tagImageUrl));

        // A second load of the same URL is skipped: Glide would otherwise put its cached bitmap back.
        ColorDrawable marker = new ColorDrawable(0xFF00FF00);
        view.setImageDrawable(marker);
        // The skip is keyed on the URL stored under tagImageUrl, which still equals url at this
        // point.
        ImageLoader.load(view, url);
        // The pause and the idle give a load that wrongly started enough time to reach the server
        // and the view before the checks run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(marker, view.getDrawable());
        assertEquals(1, server.hits(ICON).size());
        assertEquals(url, view.getTag(ImageLoader.tagImageUrl));

        // Clearing the tag is what lets the next load of the same URL go through again and fetch a
        // bitmap.
        ImageLoader.load(view, "");
        assertNull(view.getTag(ImageLoader.tagImageUrl));
        ImageLoader.load(view, url);
        awaitDrawable(view);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void loadWithOptionsShowsABlurredCopyScaledDownBySampling() throws Exception {
        ImageView view = newImageView();
        ImageLoader.loadWithOptions(view, server.baseUrl() + ICON, new BlurTransformation(3, 4));
        assertEquals(1, server.awaitHits(ICON, 1, 2000).size());
        awaitDrawable(view);
        // The expected 8 equals the view's 32 pixels divided by the second constructor argument,
        // 4.
        assertEquals(8, view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void blurTransformationAveragesEachPixelWithItsNeighbours() {
        // Both rows are black in columns 0 to 3 and white in columns 4 to 7, which gives a single
        // vertical edge.
        Bitmap source = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            source.setPixel(x, 0, x < 4 ? Color.BLACK : Color.WHITE);
            source.setPixel(x, 1, x < 4 ? Color.BLACK : Color.WHITE);
        }
        Bitmap blurred = new BlurTransformation(1, 1)
                .transform(context, BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 8, 2).get();
        assertEquals(Color.BLACK, blurred.getPixel(0, 1));
        // The expected values fit a three-column average. At x = 3 the window 2..4 holds black,
        // black, white, so 255 / 3 = 85. At x = 4 it holds black, white, white, giving 170.
        // Columns 0 and 7 lie far enough from the edge to keep their pure colour.
        assertEquals(Color.rgb(85, 85, 85), blurred.getPixel(3, 1));
        assertEquals(Color.rgb(170, 170, 170), blurred.getPixel(4, 0));
        assertEquals(Color.WHITE, blurred.getPixel(7, 0));
    }

    @Test
    public void hasMaterialsNeedsANonEmptyImageList() {
        AdInfo ad = new AdInfo();
        assertFalse(AdDataUtils.hasMaterials(null));
        ad.materialInfo = null;
        assertFalse(AdDataUtils.hasMaterials(ad));
        ad.materialInfo = new MaterialInfo();
        // A new MaterialInfo already has a list that can be added to, yet hasMaterials stays false
        // until that list holds an image.
        assertFalse(AdDataUtils.hasMaterials(ad));
        ad.materialInfo.imageInfoList.add(new ImageInfo("http://x/a.png"));
        assertTrue(AdDataUtils.hasMaterials(ad));
    }

    @Test
    public void loadAppIconLoadsTheUrlAndAnEmptyUrlClearsTheDrawable() throws Exception {
        ImageView view = newImageView();
        view.setImageDrawable(new ColorDrawable(0xFF000000));
        // An empty URL removes the drawable set above rather than leaving it in place; the 8f
        // argument is the same in both calls.
        AdDataUtils.loadAppIcon(context, view, "", 8f);
        assertNull(view.getDrawable());

        AdDataUtils.loadAppIcon(context, view, server.baseUrl() + ICON, 8f);
        assertEquals(1, server.awaitHits(ICON, 1, 2000).size());
        awaitDrawable(view);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void showTagsShowsTrimmedNonBlankTagsAndReplacesEarlierOnes() {
        LinearLayout container = new LinearLayout(context);
        TagViewRenderer.showTags(context, container, new ArrayList<>(Arrays.asList("old")));
        // This second call must drop "old": only two children remain, " new " is trimmed, and the
        // blank and null entries get no view.
        TagViewRenderer.showTags(context, container, new ArrayList<>(Arrays.asList(" new ", "  ", null, "hot")));
        assertEquals(2, container.getChildCount());
        assertEquals("new", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals("hot", ((TextView) container.getChildAt(1)).getText().toString());
    }
}
