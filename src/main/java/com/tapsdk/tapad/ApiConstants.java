/*
 * Endpoint settings fixed at class load, plus an image URL rewrite read on each call.
 */
package com.tapsdk.tapad;

import java.net.URI;

/**
 * The SDK's endpoints. The base URL comes from the system property "tapad.base_url", which the
 * start and the tests point at the local stand-in server; the whitelist holds its host.
 */
public final class ApiConstants {
    public static String MAIN_API_URL = System.getProperty("tapad.base_url", "http://localhost:8080");

    /**
     * Computed once at class load; reassigning MAIN_API_URL later doesn't change it.
     */
    public static String[] WHITE_LIST_HOSTS = {URI.create(MAIN_API_URL).getHost()};

    /** An image URL the code names, moved to the host of the "tapad.image_base_url" setting when it is set. */
    public static String imageUrl(String url) {
        String base = System.getProperty("tapad.image_base_url");
        // Keeps only the path, dropping the original host, query and fragment.
        return base == null ? url : base + URI.create(url).getPath();
    }
}
