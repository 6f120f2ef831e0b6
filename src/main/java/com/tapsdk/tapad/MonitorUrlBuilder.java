/*
 * Builds the list of monitor URLs to report for one click. Each usable URL is copied in order, and
 * any URL that carries the click-source macro has that macro's query value filled in from a
 * one-entry macro map.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the monitor URLs for one click: a query value "__CLICK_SOURCE__" becomes the click source
 * (0 button, 1 hot area, 2 card, 3 content area, or the shake trigger type).
 */
public final class MonitorUrlBuilder {
    public static final String CLICK_SOURCE_MACRO = "__CLICK_SOURCE__";

    public static ArrayList<String> build(int clickSource, List<String> urls) {
        ArrayList<String> built = new ArrayList<>();
        // A null list gives an empty list, never null, so callers can iterate without checking.
        if (urls == null) {
            return built;
        }
        HashMap<String, String> macros = new HashMap<>();
        macros.put(CLICK_SOURCE_MACRO, String.valueOf(clickSource));
        for (String url : urls) {
            // Null and empty entries are dropped, so the result can be shorter than the input.
            if (url != null && !url.isEmpty()) {
                // Only URLs containing the macro go through replaceQueryParams; clickSource 2 puts
                // "2" in place of the macro, and other URLs pass through unchanged.
                built.add(url.contains(CLICK_SOURCE_MACRO) ? UrlHelper.replaceQueryParams(url, macros) : url);
            }
        }
        return built;
    }
}
