/*
 * Each constant carries a fixed code that getValue returns (1, 2 or 3), so the codes do not depend
 * on declaration order.
 */
package com.tapsdk.tapad;

/**
 * How an ad's interaction is triggered (InteractionInfo.triggerStyle): a tap on the hot area, a
 * shake of the device, or either.
 */
public enum TriggerStyle {
    TriggerStyle_hot_area(1),
    TriggerStyle_shake(2),
    TriggerStyle_hot_area_and_shake(3);

    private final int value;

    TriggerStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
