/*
 * Plain holder with public fields and no logic, so every field stays null or zero until filled.
 * The nested ImageInfo is Serializable too, which serializing an AppInfo needs.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

/**
 * The app that an ad promotes: its package, download and store details.
 */
public class AppInfo implements Serializable {
    public String packageName;
    public String appName;
    public String downloadUrl;
    public String privacyUrl;
    public String permissionUrl;
    public String descriptionUrl;
    /** APK size in bytes. */
    public long apkSize;
    /** APK size as shown, such as "25.3MB". */
    public String apkSizeText;
    public ImageInfo iconInfo;
    public float score;
    public String appVersion;
    public String developerName;
}
