package com.tapsdk.tapad;

import java.io.Serializable;

/** What the app asked for with an ad: for a reward ad, the reward's amount and name. */
public class AdRequest implements Serializable {
    /**
     * Fields stay mutable after construction; being Serializable, the request can be put in a
     * Bundle or an Intent extra.
     */
    public int rewardAmount;
    public String rewardName;

    public AdRequest(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }
}
