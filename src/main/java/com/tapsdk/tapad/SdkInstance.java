/*
 * SDK root object. Constructing it starts analytics.
 */
package com.tapsdk.tapad;

import android.content.Context;

/** The SDK-wide instance, bound to the application context; creating it starts the analytics queue. */
public final class SdkInstance {
    public final Context context;
    public final SdkInstanceOptions options;

    public SdkInstance(Context context, SdkInstanceOptions options) {
        // Only the application context is kept, so an Activity passed in is not held beyond its
        // life.
        this.context = context.getApplicationContext();
        this.options = options;
        // Runs on every construction, and always with the application context.
        AnalyticsReporter.getInstance().init(this.context);
    }

    public SdkInstance(Context context) {
        // Default options.
        this(context, new SdkInstanceOptions());
    }
}
