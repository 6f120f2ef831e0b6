/*
 * Plain Serializable holder for the server's reward-popup settings. It has no logic; the popup
 * code reads the public fields directly. Being Serializable, it can be put whole into a Bundle or
 * Intent.
 */
package com.tapsdk.tapad;

import java.io.Serializable;

/**
 * The server's reward-popup settings: the style (1 to 5; 4 is the turntable), its timers in
 * seconds or milliseconds as named, its motions and its in-dialog notification.
 */
public class RewardConfig implements Serializable {
    public int style;
    public String bgMotionUrl;
    public String handMotionUrl;
    public int closeMode;
    public int closeDelaySeconds;
    public int giveUpSeconds;
    public int browseSeconds;
    public int turntableSeconds;
    public long rotateDuration;
    public long dismissDelay;
    public NotificationConfig notification;
    public int offsetSeconds;
    public int downloadSeconds;
    public int closePosition;
    /** In dp. */
    public float closeMargin;
}
