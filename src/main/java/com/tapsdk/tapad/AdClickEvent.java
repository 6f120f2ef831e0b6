/*
 * An immutable click record built from a mutable Builder: the click type is fixed when the builder
 * is made, while the format may be set afterwards or left null.
 */
package com.tapsdk.tapad;

/**
 * One click on a banner: its click type (0 the button or avatar, 1 the ad area, 2 a shake) and
 * the banner's format ("landscape_banner", "portrait_banner").
 */
public final class AdClickEvent {
    public final int adClickType;
    public final String adFormat;

    public AdClickEvent(Builder builder) {
        this.adClickType = builder.adClickType;
        this.adFormat = builder.adFormat;
    }

    public static final class Builder {
        public final int adClickType;
        public String adFormat;

        public Builder(int adClickType) {
            this.adClickType = adClickType;
        }
    }
}
