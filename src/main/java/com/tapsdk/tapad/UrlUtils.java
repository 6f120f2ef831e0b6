/*
 * Static helpers for URLs: UTF-8 form encoding, checking that a string parses as a java.net.URL,
 * and lowercase SHA-1 hex of a string.
 */
package com.tapsdk.tapad;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class UrlUtils {
    public static String urlEncode(String url) {
        String encoded = "";
        try {
            // Uses form encoding, so a space becomes '+'. The result stays "" only if the UTF-8
            // charset lookup fails.
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Swallow
        }
        return encoded;
    }

    public static boolean isValidUrl(String deepLink) {
        if (deepLink != null && deepLink.length() > 0) {
            try {
                // java.net.URL needs a known protocol handler. Custom schemes and scheme-less
                // strings throw and return false, while any http or https string that parses
                // returns true.
                URL url = new URL(deepLink);
            } catch (MalformedURLException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String sha1Hex(String toHash) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] data = toHash.getBytes(StandardCharsets.UTF_8);
            digest.update(data, 0, data.length);
            byte[] bytes = digest.digest();
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble selects the first character and the low nibble the second. For
                // example, byte 0xAB gives 'A' then 'B'.
                chars[i * 2] = HEX_DIGITS[(bytes[i] & 0xFF) >>> 4];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
            }
            // The table is uppercase, so the 40-character result is lowercased here.
            return new String(chars).toLowerCase();
        } catch (Throwable t) {
            Log.e("Compass", "Cannot tamper-protect params", t);
            // Any failure, including a null input, is logged and turns into null.
            return null;
        }
    }
}
