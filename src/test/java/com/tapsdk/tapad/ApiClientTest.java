/*
 * Tests ApiClient against a local AdServerStub started for each test on a free port. The stub
 * serves a temp directory that holds a 3-byte blob. The tests check protobuf bid requests and how
 * server error replies, HTTP errors and network failures become ServerException codes and bodies.
 * They also cover plain text requests, how the User-Agent header is composed from the caller,
 * WebUserAgentProvider and an experiment flag, and typed JSON conversion. The tests change static
 * state (the session, the browser user agent, experiments), so teardown resets it to keep the
 * tests independent.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import com.tapsdk.tapad.model.entities.TapAdReq;
import com.tapsdk.tapad.model.entities.TapAdResp;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private AdServerStub server;
    private ApiClient client;

    @Before
    public void startServer() throws Exception {
        // The stub serves this directory under /files, which is how /files/blob.bin resolves below
        // while /files/none.bin is a 404.
        Path files = Files.createTempDirectory("files");
        Files.write(files.resolve("blob.bin"), new byte[] {1, 2, 3});
        // Port 0 lets the system choose a free port; baseUrl() reports the one it chose.
        server = AdServerStub.start(0, files);
        client = clientFor(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Both are global singletons that userAgentRules changes; without this reset, later tests
        // would send the browser agent.
        SessionHolder.session = null;
        WebUserAgentProvider.InstanceHolder.instance.userAgent = "";
    }

    /**
     * The builder's userAgent is the suffix added after whatever agent is chosen, as in "Caller/1
     * Suffix/1"; the shared primary HTTP client is reused rather than creating a new one.
     */
    private static ApiClient clientFor(String baseUrl) {
        ApiClient.Builder builder = new ApiClient.Builder();
        builder.baseUrl = baseUrl;
        builder.userAgent = "Suffix/1";
        builder.client = HttpClientHolder.getInstance().primaryClient;
        return new ApiClient(builder);
    }

    /**
     * A bid request with a single impression; the space id selects which canned reply the server
     * gives.
     */
    private static TapAdReq.BidRequest bid(long spaceId) {
        return TapAdReq.BidRequest.newBuilder()
                .addImpressions(TapAdReq.Impression.newBuilder().setSpaceId(spaceId)).build();
    }

    private ServerException bidFailure(ApiClient api, long spaceId) {
        // Raw HashMaps match requestBid's parameter types; assertThrows returns the exception so
        // its fields can be checked.
        return assertThrows(ServerException.class, () -> api.requestBid(new HashMap(), new HashMap(), bid(spaceId)));
    }

    @Test
    public void bidRequestReturnsTheAdsOfTheSpace() throws Exception {
        HashMap<String, String> params = new HashMap<>(Map.of("media", "7"));
        // Query parameters become "media=7" and extra headers are forwarded; the server records
        // header names in lower case.
        TapAdResp.BidResponse response = client.requestBid(params, new HashMap(Map.of("X-Test", "1")), bid(1001));
        assertEquals(1, response.getAdsCount());
        assertEquals("Star Racer", response.getAds(0).getTitle());
        AdServerStub.Hit hit = server.hits("/bid/adn_sdk/api_v2").get(0);
        // The recorded body parses back as a BidRequest, showing that the request is sent as
        // protobuf bytes.
        assertEquals(1001, TapAdReq.BidRequest.parseFrom(hit.body).getImpressions(0).getSpaceId());
        assertEquals("media=7", hit.query);
        assertEquals(List.of("1"), hit.headers.get("x-test"));
        assertEquals(List.of("application/x-protobuf"), hit.headers.get("content-type"));
    }

    @Test
    public void bidErrorsMapAsTheCodeSays() {
        // For space 9999 the server's error code and message are copied into the exception, and
        // trackBackData carries the requested space id as taciid.
        ServerException unknown = bidFailure(client, 9999);
        assertEquals(40001, unknown.statusCode);
        assertEquals("space not found", unknown.message);
        assertEquals(9999, unknown.trackBackData.taciid);

        // Space 4004 maps to code 102006, and space 3003 raises the NoAdFillException subtype.
        assertEquals(102006, bidFailure(client, 4004).statusCode);
        assertTrue(bidFailure(client, 3003) instanceof NoAdFillException);

        // A bare HTTP 503 keeps its status as the code and its text as responseBody.
        ServerException unavailable = bidFailure(client, 5005);
        assertEquals(503, unavailable.statusCode);
        assertEquals("space unavailable", unavailable.responseBody);

        // With the server stopped the connection fails, which maps to code 102001 and a fixed
        // responseBody.
        server.stop();
        ServerException offline = bidFailure(client, 1001);
        assertEquals(102001, offline.statusCode);
        assertEquals("网络异常", offline.responseBody);
    }

    @Test
    public void sendRequestReadsTextAndMapsErrors() {
        assertEquals("{}", client.sendRequest("/config", null, null, "GET", null));
        // The 3-byte binary blob comes back as an empty string, while a 404 keeps its status and
        // body.
        assertEquals("", client.sendRequest("/files/blob.bin", null, null, "GET", null));
        ServerException missing = assertThrows(ServerException.class,
                () -> client.sendRequest("/files/none.bin", null, null, "GET", null));
        assertEquals(404, missing.statusCode);
        assertEquals("not found", missing.responseBody);
        ServerException refused = assertThrows(ServerException.class,
                () -> clientFor("http://127.0.0.1:1").sendRequest("/x", null, null, "GET", null));
        assertEquals(9999, refused.statusCode);
    }

    /**
     * Sends one POST and returns the User-Agent the server saw, or null if none was sent; the path
     * includes the current hit count, so each call's hit is found on its own path.
     */
    private String userAgentSent(String callerAgent) throws Exception {
        HashMap<String, String> header = new HashMap<>();
        if (callerAgent != null) {
            header.put("User-Agent", callerAgent);
        }
        String path = "/ua" + server.hits().size();
        client.sendRequest(path, null, header, "POST", "{}");
        List<String> agents = server.hits(path).get(0).headers.get("user-agent");
        return agents == null ? null : agents.get(0);
    }

    @Test
    public void userAgentRules() throws Exception {
        // With no browser agent, the caller's agent is kept and the suffix is added; once a
        // browser agent is set, it replaces the caller's.
        assertEquals("Caller/1 Suffix/1", userAgentSent("Caller/1"));
        WebUserAgentProvider.InstanceHolder.instance.userAgent = "Browser/5";
        assertEquals("Browser/5 Suffix/1", userAgentSent("Caller/1"));

        // A non-null session plus the experiment value 1 switches on browser-agent mode, in which
        // the suffix is not added.
        SessionHolder.session = new Object();
        ExperimentStore.getInstance().put("exp_browser_ua_enable", 1, 1);
        try {
            // Not whitelisted: the browser UA alone.
            assertEquals("Browser/5", userAgentSent(null));
            WebUserAgentProvider.InstanceHolder.instance.userAgent = "";
            // With an empty browser agent and no caller agent, the HTTP library's default okhttp/
            // agent is sent.
            assertTrue(userAgentSent(null).startsWith("okhttp/"));
        } finally {
            // Reset in finally so that a failed assertion does not leave the experiment on for
            // other tests.
            ExperimentStore.getInstance().put("exp_browser_ua_enable", 0, 1);
        }
    }

    @Test
    public void postForObjectConvertsTheJsonReply() {
        // /echo answers with an empty JSON object, which converts to an empty Map; asking for a
        // List instead throws JSONException.
        Object reply = client.postForObject(new TypeReference<Map<String, Object>>() {
        }, "/echo", null, null, new JSONObject());
        assertEquals(Map.of(), reply);
        assertThrows(JSONException.class, () -> client.postForObject(new TypeReference<List<String>>() {
        }, "/echo", null, null, new JSONObject()));
    }
}
