package com.tapsdk.tapad;

/**
 * The feed videos' volume, shared by the video views of one loader: 1 on, 0 off (the start).
 */
public class VolumeState {
    public int state;
}
