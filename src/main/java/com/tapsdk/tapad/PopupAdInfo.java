/*
 * A mutable holder; CharSequence lets title and description carry styled text.
 */
package com.tapsdk.tapad;

/**
 * The flat ad data the reward popup shows: whether the ad downloads an app, its icon, title and
 * description.
 */
public final class PopupAdInfo {
    public boolean isDownload;
    public String iconUrl;
    public CharSequence title;
    public CharSequence description;
}
