/*
 * Plain holder of a click's behaviour. enabledSwitches starts empty, so every switch reads as off
 * until its key is added. isEnabled only tests set membership, so keys must match exactly, case
 * included.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * What a click does: interactionType 1 downloads an app, 2 opens a deeplink, 3 a web page, 4 a
 * mini program. triggerStyle and the enabled axis switches (such as "x_speed_enable") drive the
 * shake interaction.
 */
public class InteractionInfo implements Serializable {
    public int interactionType;
    public int dialogType;
    public int triggerStyle;
    public Set<String> enabledSwitches = new HashSet<>();

    public boolean isEnabled(String key) {
        return enabledSwitches.contains(key);
    }
}
