package com.taptap.sdk.login;

/**
 * Stands in for the TapTap sign-in SDK's account: the signed-in player, known by its open id.
 */
public final class TapTapAccount {
    private final String openId;

    public TapTapAccount(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
