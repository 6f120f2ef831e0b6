/*
 * Decides from an ad's interaction info whether shake or hot-area triggering applies. Shake needs
 * the shake switch in the TapAdManager config, a shake-capable trigger style and at least one
 * enabled speed or degree axis. Hot area depends only on the trigger style.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.InteractionInfo;

public abstract class ShakeUtils {

    public static boolean supportsShake(InteractionInfo interactionInfo) {
        if (interactionInfo == null) {
            return false;
        }

        // A missing config counts as shake disabled.
        TapAdConfig config = TapAdManager.get().tapAdConfig;
        if (config == null || !config.shakeEnabled) {
            return false;
        }

        int triggerStyle = interactionInfo.triggerStyle;
        // Only the shake style and the combined hot-area-and-shake style pass, so a plain hot-area
        // style returns false here.
        if (TriggerStyle.TriggerStyle_shake.getValue() != triggerStyle
                && TriggerStyle.TriggerStyle_hot_area_and_shake.getValue() != triggerStyle) {
            // Failure: triggerStyle doesn't support shake
            String reason = String.format(
                "Shake not supported: triggerStyle=%d (expected %d or %d)",
                triggerStyle,
                TriggerStyle.TriggerStyle_shake.getValue(),
                TriggerStyle.TriggerStyle_hot_area_and_shake.getValue()
            );
            return false;
        }

        // Shake triggers enabled (any one axis must be true)
        boolean hasSpeedAxisEnabled = interactionInfo.isEnabled("x_speed_enable")
                || interactionInfo.isEnabled("y_speed_enable")
                || interactionInfo.isEnabled("z_speed_enable");
        boolean hasDegreeAxisEnabled = interactionInfo.isEnabled("x_degree_enable")
                || interactionInfo.isEnabled("y_degree_enable")
                || interactionInfo.isEnabled("z_degree_enable");
        // With only y_degree_enable on the result is true, and with all six axes off it is false.
        boolean hasAnyAxisEnabled = hasSpeedAxisEnabled || hasDegreeAxisEnabled;

        return hasAnyAxisEnabled;
    }

    public static boolean isHotAreaTrigger(InteractionInfo interactionInfo) {
        if (interactionInfo == null) {
            return false;
        }
        int triggerStyle = interactionInfo.triggerStyle;
        // The combined style also counts as hot area, so it can be true here and in supportsShake
        // at once. No config is checked here.
        return TriggerStyle.TriggerStyle_hot_area.getValue() == triggerStyle
                || TriggerStyle.TriggerStyle_hot_area_and_shake.getValue() == triggerStyle;
    }
}
