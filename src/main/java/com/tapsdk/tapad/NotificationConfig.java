/*
 * A plain holder filled by its users. Unset fields stay 0 or false, which means no delay and no
 * vibration.
 */
package com.tapsdk.tapad;

import java.io.Serializable;

/**
 * The reward popup's notification banner: when it shows, how it slides, whether it vibrates and
 * when it hides, in milliseconds.
 */
public class NotificationConfig implements Serializable {
    public long showDelay;
    public long slideDuration;
    public boolean vibrate;
    public long vibrateDuration;
    public long hideDelay;
}
