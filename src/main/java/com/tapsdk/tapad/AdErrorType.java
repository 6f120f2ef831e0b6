/*
 * Each constant carries a fixed numeric code in its final code field, numbered 1001 to 1014 in
 * declaration order.
 */
package com.tapsdk.tapad;

/**
 * The SDK's public error types; code is what reaches the host app and the error reports.
 */
public enum AdErrorType {
    AD_EXPIRED(1001),
    NO_AD_FILL(1002),
    CONFIG_PARSE_ERROR(1003),
    LOAD_FAILED(1004),
    INVALID_SPACE_ID(1005),
    UNKNOWN_ERROR(1006),
    VIDEO_LOAD_FAILED(1007),
    INTERNAL_ERROR(1008),
    DEEPLINK_FAILED(1009),
    INSTALL_FAILED(1010),
    SHOW_FAILED(1011),
    NETWORK_ERROR(1012),
    INSUFFICIENT_STORAGE(1013),
    DOWNLOAD_FAILED(1014);

    public final int code;

    AdErrorType(int code) {
        this.code = code;
    }
}
