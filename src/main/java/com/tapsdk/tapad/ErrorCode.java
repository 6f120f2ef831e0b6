/*
 * Lists internal SDK failures, each tied to a broader AdErrorType category and a fixed
 * description. ErrorReporter sends the category's code and this description with each report.
 * Several constants share a category, such as the three media player entries under
 * VIDEO_LOAD_FAILED, so the category alone does not tell them apart.
 */
package com.tapsdk.tapad;

public enum ErrorCode {
    COMMON_INIT_ERROR(AdErrorType.AD_EXPIRED, "激励广告无视频素材，或视频已过期"),

    COMMON_NO_AD_ERROR(AdErrorType.NO_AD_FILL, "广告素材不存在"),

    FAIL_TO_GET_GLOBAL_CONFIG(AdErrorType.CONFIG_PARSE_ERROR, "fail to get global config"),

    FAIL_TO_GET_AD_INFO(AdErrorType.LOAD_FAILED, "fail to get ad info"),

    AD_INFO_FAIL_GET_SPACE_ID(AdErrorType.INVALID_SPACE_ID, "ad_info fail get space id"),

    COMMON_UNKNOWN_ERROR(AdErrorType.UNKNOWN_ERROR, "unknown error occurred"),

    FAIL_TO_CONFIG_MEDIA_PLAYER(AdErrorType.VIDEO_LOAD_FAILED, "fail to config media player"),
    MEDIA_PLAYER_FAIL_TO_SET_VOLUME_VISIBILITY(AdErrorType.VIDEO_LOAD_FAILED, "media player fail to set volume visibility"),
    MEDIA_PLAYER_FAIL_TO_UPDATE_STATUS(AdErrorType.VIDEO_LOAD_FAILED, "media player fail to update status"),

    FAIL_TO_GET_PACKAGE_NAME(AdErrorType.INTERNAL_ERROR, "fail to get package name"),
    FAIL_TO_GET_PACKAGE_INFO(AdErrorType.INTERNAL_ERROR, "fail to get package info"),
    FAIL_TO_START_ACTION_VIEW(AdErrorType.DEEPLINK_FAILED, "fail to start action view"),
    FAIL_TO_GET_INSTALL_FILE_URI(AdErrorType.INSTALL_FAILED, "fail to get install file uri"),

    CLIENT_FAIL_ON_ACTIVITY_CREATED(AdErrorType.SHOW_FAILED, "fail in on activity created method"),

    /**
     * JSON
     */
    JSON_ERROR(AdErrorType.CONFIG_PARSE_ERROR, "json error"),

    /**
     * Bundle
     */
    PARCELABLE_ERROR(AdErrorType.INTERNAL_ERROR, "parcelable error"),

    FAIL_TO_TRACK_NETWORK_STATS(AdErrorType.NETWORK_ERROR, "fail to track network stats"),

    /**
     * SQLite
     */
    FAIL_TO_CREATE_BREAK_POINT_STORE_ON_SQL_LITE(AdErrorType.INSUFFICIENT_STORAGE, "fail to create point store on sql lite"),

    CLIENT_FAIL_GET_NETWORK_TYPE(AdErrorType.NETWORK_ERROR, "fail get network type"),

    FAIL_TO_REPORT_DOWNLOAD_CONTENT(AdErrorType.DOWNLOAD_FAILED, "fail to report download content"),

    FAIL_TO_SHOW_ERROR_VIEW(AdErrorType.SHOW_FAILED, "fail to show error view"),

    CLIENT_FAIL_UPDATE_DOWNLOAD_NOTIFICATION(AdErrorType.DOWNLOAD_FAILED, "fail to update download notification"),

    CLIENT_FAIL_DISMISS_DIALOG(AdErrorType.SHOW_FAILED, "fail to dismiss dialog"),

    FAIL_TO_FORMAT_NUMBER(AdErrorType.INTERNAL_ERROR, "fail to format number"),

    /**
     * Oaid
     */
    OAID_FAIL_TO_GET(AdErrorType.INTERNAL_ERROR, "fail to get oaid"),

    OAID_HONOR_FAIL_GET_INTENT_SERVICE(AdErrorType.INTERNAL_ERROR, "oaid honor fail get intent service"),

    OAID_OPPO_FAIL_DURING_OUID(AdErrorType.INTERNAL_ERROR, "oaid oppo fail when get ouid");

    /**
     * Holds the AdErrorType itself, not a number; its code field is what reports and toString
     * expose.
     */
    public final AdErrorType errorCode;
    /**
     * Sent in reports as adn_inter_error_desc.
     */
    public final String description;

    @Override
    public final String toString() {
        // For JSON_ERROR this prints the CONFIG_PARSE_ERROR code followed by desc='json error'.
        return "ErrorCode{code='" + errorCode.code + "', desc='" + description + "'}";
    }

    /**
     * Each pairing is fixed when the enum class loads, because only the constants above call this
     * constructor.
     */
    ErrorCode(AdErrorType errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
