package com.tapsdk.tapad;

/** A listener ShakeMotionView.setListener takes and ignores. */
public interface ShakeMotionListener {
}
