/*
 * Runs the ad SDK's reporters against a fresh AdServerStub for each test and reads back what was
 * sent over HTTP. Before each test MAIN_API_URL points at the server and AnalyticsReporter is
 * initialised. After each test the reporter is enabled again and the saved URL is restored,
 * because both are static state that later tests share. events() polls the event path and unpacks
 * the uploaded JSON. clickedAd() builds an AdInfo whose click monitor URL carries a
 * __CLICK_SOURCE__ placeholder.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TrackBackData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndMonitorTest {
    private AdServerStub server;
    /**
     * Read when the test instance is created, before startServer changes it, so stopServer can put
     * it back.
     */
    private final String savedBaseUrl = ApiConstants.MAIN_API_URL;

    @Before
    public void startServer() throws Exception {
        server = AdServerStub.start(0);
        ApiConstants.MAIN_API_URL = server.baseUrl();
        AnalyticsReporter.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AnalyticsReporter.getInstance().enabled = true;
        ApiConstants.MAIN_API_URL = savedBaseUrl;
        server.stop();
    }

    /** The segmentation of the uploaded events with this key, waiting up to two seconds. */
    private List<JSONObject> events(String key) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // There are at most 20 polls of 100 ms each, about 2000 ms in total, and the loop stops
        // after the first poll that finds a match.
        for (int i = 0; i < 20 && found.isEmpty(); i++) {
            for (AdServerStub.Hit hit : server.awaitHits(AnalyticsReporter.EVENT_PATH, 1, 100)) {
                // Each body is a JSON object whose events array holds entries with a key and a
                // segmentation object.
                JSONArray uploaded = new JSONObject(hit.bodyText()).getJSONArray("events");
                for (int j = 0; j < uploaded.length(); j++) {
                    if (key.equals(uploaded.getJSONObject(j).getString("key"))) {
                        // Only the segmentation of a matching event is kept, and matches from
                        // every hit of that poll are gathered.
                        found.add(uploaded.getJSONObject(j).getJSONObject("segmentation"));
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void errorReportSendsItsCodeDescriptionAndStack() throws Exception {
        // JSON_ERROR is expected to map to CONFIG_PARSE_ERROR's code and to the description json
        // error.
        ErrorReporter.report(ErrorCode.JSON_ERROR, new JSONException("bad json"));
        List<JSONObject> reports = events("fd91a2d8");
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals(AdErrorType.CONFIG_PARSE_ERROR.code, report.getInt("adn_inter_error_code"));
        assertEquals("json error", report.getString("adn_inter_error_desc"));
        // The detail begins with the exception's toString, which is its class name and then its
        // message.
        assertTrue(report.getString("adn_error_detail_str").startsWith("org.json.JSONException: bad json"));
        assertEquals("adn_internal_error", report.getString("internal_error_name"));
        assertEquals("bad json", report.getString("internal_error_message"));
    }

    @Test
    public void disabledReporterSendsNothing() throws Exception {
        AnalyticsReporter.getInstance().enabled = false;
        ErrorReporter.report(ErrorCode.JSON_ERROR, new JSONException("dropped"));
        AnalyticsReporter.getInstance().trackEvent("f5bd3c3e", new java.util.HashMap());
        // There is no hit to wait for, so a fixed 300 ms pause gives any upload time to arrive
        // before the count is taken.
        Thread.sleep(300);
        assertEquals(0, server.hits(AnalyticsReporter.EVENT_PATH).size());
    }

    private AdInfo clickedAd() {
        AdInfo adInfo = new AdInfo();
        adInfo.trackId = "track-1";
        adInfo.trackBackData = new TrackBackData("request-1", "track-1", 1001);
        // __CLICK_SOURCE__ must be replaced by the source passed to trackClick, while ad=1 is
        // passed through unchanged.
        adInfo.clickMonitorUrls.add(server.baseUrl() + "/monitor/click?ad=1&src=__CLICK_SOURCE__");
        return adInfo;
    }

    @Test
    public void clickIsReportedAndItsMonitorsArriveWithTheSource() throws Exception {
        // Source 1 must appear in the monitor request as src=1.
        new ClickTracker(clickedAd()).trackClick(1, "info", null);
        AdServerStub.Hit monitor = server.awaitHits("/monitor/click", 1, 2000).get(0);
        assertTrue(monitor.query.contains("src=1"));
        assertTrue(monitor.query.contains("ad=1"));

        JSONObject click = events("ad_report").get(0);
        // The click's segmentation carries fixed descriptions plus the request id from
        // trackBackData.
        assertEquals("hot_zone", click.getString("click_area"));
        assertEquals("hot_area", click.getString("click_type"));
        assertEquals("graphic_portrait", click.getString("interstitial_type"));
        // With no tracker object attached, the click is marked as a supplement; the next test
        // shows the opposite.
        assertTrue(click.getBoolean("is_click_supplement"));
        assertEquals("request-1", click.getString("request_id"));
        assertEquals("InterstitialAd", click.getString("ad_type"));
    }

    @Test
    public void trackerObjectSendsTheClickWhenPresent() throws Exception {
        AdInfo adInfo = clickedAd();
        // With a tracker object attached, the monitor is still hit exactly once, with src=0, and
        // the click is not marked as a supplement.
        adInfo.tapADTrackerObject = new TapADTrackerObject(adInfo);
        new ClickTracker(adInfo).trackClick(0, null, null);
        List<AdServerStub.Hit> monitors = server.awaitHits("/monitor/click", 1, 2000);
        assertEquals(1, monitors.size());
        assertTrue(monitors.get(0).query.contains("src=0"));
        assertEquals(false, events("ad_report").get(0).getBoolean("is_click_supplement"));
    }
}
