/*
 * BASE_URL copies MAIN_API_URL once, at class load, so later changes to MAIN_API_URL don't reach
 * it.
 */
package com.tapsdk.tapad;

/**
 * URLs that the playable ads' JavaScript bridge hands out, on the SDK's base URL (the
 * "tapad.base_url" setting).
 */
public final class AdApiUrls {
    public static String BASE_URL = ApiConstants.MAIN_API_URL;
    public static String EXIT_URL_PATH = "/exit";
}
