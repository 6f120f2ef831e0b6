package com.tapsdk.tapad;

import android.content.Context;

/** The SDK-wide instance, bound to the application context. */
public final class SdkInstance {
    public final Context context;
    public final SdkInstanceOptions options;

    public SdkInstance(Context context, SdkInstanceOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public SdkInstance(Context context) {
        this(context, new SdkInstanceOptions());
    }
}
