package com.taptap.sdk.compliance;

import java.util.Map;

/**
 * Stands in for the TapTap compliance (anti-addiction) SDK's result callback.
 */
public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map extras);
}
