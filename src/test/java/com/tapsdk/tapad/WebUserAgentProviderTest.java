/*
 * Checks how WebUserAgentProvider fills its host whitelist in the background and when it adds the
 * SDK suffix to the user agent. whiteList, SessionHolder.session and the ExperimentStore singleton
 * are static, so each test resets what it changed.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebUserAgentProviderTest {
    private final WebUserAgentProvider provider = new WebUserAgentProvider();

    /**
     * Runs after every test so that a session or whitelist entry cannot leak into the next one.
     */
    @After
    public void endSession() {
        SessionHolder.session = null;
        WebUserAgentProvider.whiteList.clear();
    }

    @Test
    public void whitelistIsFilledInTheBackgroundFromTheConfiguredHost() throws Exception {
        provider.init(RuntimeEnvironment.getApplication());
        TaskRunner.BACKGROUND_EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // After the executor answers, polls up to 50 times, 20 ms apart, until the whitelist has
        // an entry.
        for (int i = 0; i < 50 && WebUserAgentProvider.whiteList.isEmpty(); i++) {
            Thread.sleep(20);
        }
        String host = java.net.URI.create(ApiConstants.MAIN_API_URL).getHost();
        assertTrue(WebUserAgentProvider.isWhitelisted("http://" + host + "/bid"));
        assertFalse(WebUserAgentProvider.isWhitelisted("http://elsewhere.test/bid"));
    }

    @Test
    public void suffixFollowsTheBrowserUaExperiment() {
        // Set directly instead of through initUserAgent.
        provider.userAgent = "Mozilla/5.0";
        // No session: the experiment is off and every URL gets the suffix.
        assertEquals("Mozilla/5.0 TapADNSdk/4.2.4.3", provider.getUserAgent("http://elsewhere.test/"));
        assertEquals("", provider.getUserAgent(""));

        // Any non-null session plus the experiment set to 1 turns on filtering: only whitelisted
        // hosts get the suffix.
        SessionHolder.session = new Object();
        ExperimentStore.getInstance().put("exp_browser_ua_enable", 1, 1);
        WebUserAgentProvider.whiteList.add("listed.test");
        assertEquals("Mozilla/5.0", provider.getUserAgent("http://elsewhere.test/"));
        assertEquals("Mozilla/5.0 TapADNSdk/4.2.4.3", provider.getUserAgent("http://listed.test/"));
        // Set back to 0 because the singleton outlives this test.
        ExperimentStore.getInstance().put("exp_browser_ua_enable", 0, 1);
    }

    @Test
    public void missingHttpAgentGivesAnEmptyUserAgent() {
        String saved = System.getProperty("http.agent");
        System.clearProperty("http.agent");
        try {
            SessionHolder.session = new Object();
            ExperimentStore.getInstance().put("exp_browser_ua_enable", 0, 1);
            provider.initUserAgent();
            assertEquals("", provider.userAgent);
        } finally {
            // Restored only if it had a value; a property that was absent stays absent.
            if (saved != null) {
                System.setProperty("http.agent", saved);
            }
        }
    }
}
