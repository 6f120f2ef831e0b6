/*
 * Checks UrlHelper's query-string edits, dynamic-header building and error-body decoding, plus
 * small UrlUtils checks; results whose parameter order is not fixed are compared as maps through
 * query.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Pair;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHelperTest {

    /**
     * Parses with android.net.Uri, which decodes values; a repeated name keeps only its first
     * value.
     */
    private static Map<String, String> query(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    @Test
    public void queryParamsAreAppendedOverriddenMergedAndReplaced() {
        HashMap<String, Object> extra = new HashMap<>(Map.of("x", 2));
        // An existing name is not replaced: the new value is added as a second x.
        assertEquals("http://h/p?x=1&x=2", UrlHelper.appendQueryParams("http://h/p?x=1", extra));

        HashMap<String, Object> override = new HashMap<>(Map.of("b", 9, "c", 5));
        // Every a after the first is dropped, b is changed where it stands, and c, absent before,
        // is appended at the end.
        assertEquals("http://h/p?a=1&b=9&c=5", UrlHelper.overrideQueryParams("http://h/p?a=1&a=2&b=3", override));
        // The caller's map is changed: b, applied in place, is removed, and only the appended c
        // remains.
        assertEquals(Map.of("c", 5), override);

        HashMap<String, String> merge = new HashMap<>(Map.of("b", "9", "c", "", "d", "4"));
        // b takes the map's value, the empty c is not added and d is added, while a stays.
        assertEquals(Map.of("a", "1", "b", "9", "d", "4"), query(UrlHelper.mergeQueryParams("http://h/p?a=1&b=2", merge)));
        // An empty value in the map does not override the URL's own.
        HashMap<String, String> keep = new HashMap<>(Map.of("a", ""));
        assertEquals(Map.of("a", "1"), query(UrlHelper.mergeQueryParams("http://h/p?a=1", keep)));

        HashMap<String, String> replace = new HashMap<>(Map.of("ID", "42"));
        // Matching is on values: u=ID becomes u=42 because ID is a key of the map, and k=v is left
        // alone.
        assertEquals(Map.of("u", "42", "k", "v"), query(UrlHelper.replaceQueryParams("http://h/p?u=ID&k=v", replace)));

        HashMap<String, Object> copy = new HashMap<>(Map.of("a", "override"));
        // Both of the source's parameters land on the destination beside z, with the map's entry
        // winning over the copied a=1.
        assertEquals(Map.of("z", "0", "a", "override", "b", "2"),
                query(UrlHelper.copyQueryParams("http://src/?a=1&b=2", "http://dst/?z=0", copy)));
    }

    private static DynamicHeader header(int type, String key, String... values) {
        DynamicHeader header = new DynamicHeader();
        header.type = type;
        header.key = key;
        header.values = Arrays.asList(values);
        return header;
    }

    @Test
    public void dynamicHeadersJoinOrPickTheirValues() {
        List<DynamicHeader> headers = Arrays.asList(
                header(0, "X-Join", "a", "", "b"),
                header(1, "X-Pick", "only"),
                header(1, "X-None"),
                header(2, "X-Other", "v"),
                header(0, "", "ignored"));
        // Type 0 joins its non-empty values with ';', and type 1 takes its single value and is
        // left out when it has none; type 2 and the entry with an empty key are left out.
        assertEquals(Map.of("X-Join", "a;b", "X-Pick", "only"), UrlHelper.buildDynamicHeaders(headers));
    }

    @Test
    public void serverErrorBodiesAreDecoded() {
        Pair<Integer, String> described = UrlHelper.parseResponse(
                new ServerException(400, "Bad", "{\"data\":{\"code\":5,\"error_description\":\"bad space\"}}", null));
        // A non-zero data.code wins over the HTTP 400, with error_description as the message.
        assertEquals(5, (int) described.first);
        assertEquals("bad space", described.second);
        Pair<Integer, String> msg = UrlHelper.parseResponse(
                new ServerException(500, "Err", "{\"data\":{\"code\":0,\"msg\":\"down\"}}", null));
        // A data.code of 0 falls back to the HTTP status, and msg gives the message.
        assertEquals(500, (int) msg.first);
        assertEquals("down", msg.second);
        Pair<Integer, String> raw = UrlHelper.parseResponse(new ServerException(502, "Gateway", "<html>", null));
        // A body that is not JSON gives the status and the body text as it came.
        assertEquals(502, (int) raw.first);
        assertEquals("<html>", raw.second);
    }

    @Test
    public void urlEncodingChecksAndSha1() {
        // Form encoding: the space becomes '+' and '&' becomes %26.
        assertEquals("a+b%26c", UrlUtils.urlEncode("a b&c"));
        assertTrue(UrlUtils.isValidUrl("https://example.org/x"));
        assertFalse(UrlUtils.isValidUrl("tapad://open"));
        assertFalse(UrlUtils.isValidUrl(""));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", UrlUtils.sha1Hex("abc"));
        assertNull(UrlUtils.sha1Hex(null));
        assertTrue(UrlHelper.isHttpUrl("http://h/p"));
        assertFalse(UrlHelper.isHttpUrl("ftp://h/p"));
    }
}
