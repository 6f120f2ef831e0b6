/*
 * Mutable holder for the activity's context, null until HostActivity.onCreate sets it.
 */
package app.lifecycle;

import android.content.Context;

/**
 * The context an activity has made available: set in onCreate, cleared when it is destroyed.
 */
public final class ContextAwareHelper {
    public Context mContext;
}
