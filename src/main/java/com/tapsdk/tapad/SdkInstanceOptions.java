package com.tapsdk.tapad;

/** Options an SdkInstance is created with; the defaults need none. */
public final class SdkInstanceOptions {
}
