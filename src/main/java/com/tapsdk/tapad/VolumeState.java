/*
 * state is read from the store only when an instance is created, so writers must also save to the
 * store for new instances to see a change.
 */
package com.tapsdk.tapad;

/**
 * The feed videos' volume, shared by the video views of one loader: 1 on, 0 off. It starts from
 * the saved "settings_volume_state" (ExperimentStore store 2), off when none is saved.
 */
public class VolumeState {
    /**
     * Any saved value other than "1", or none at all, gives 0.
     */
    public int state = "1".equals(ExperimentStore.getInstance().get("settings_volume_state", String.class, 2)) ? 1 : 0;
}
