package com.taptap.sdk.db.biz.iap.lib2plus;

/**
 * Stands in for the TapTap in-app purchase billing client. There is no store to connect to: the
 * client counts as connected on its first request and runs each request then. No purchase is ever
 * made here, so the player stays unpaid.
 */
public final class InAppPurchaseBillingClientWrapper {
    private boolean connected;

    public static void a(InAppPurchaseBillingClientWrapper client, Runnable request) {
        client.connected = true;
        request.run();
    }
}
