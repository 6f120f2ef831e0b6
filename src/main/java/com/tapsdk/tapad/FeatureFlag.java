/*
 * Immutable name and value copy of a response feature flag; toString gives, for example,
 * FeatureFlag{name='a', value='b'}.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.TapAdResp;

public final class FeatureFlag {
    public final String name;
    public final String value;

    @Override
    public final String toString() {
        return "FeatureFlag{name='" + name + "', value='" + value + "'}";
    }

    public FeatureFlag(TapAdResp.FeatureFlag featureFlag) {
        this.name = featureFlag.getName();
        this.value = featureFlag.getValue();
    }
}
