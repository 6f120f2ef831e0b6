package com.tapsdk.tapad;

/**
 * Per-ad tracker for click and exposure monitoring.
 */
public class TapADTrackerObject {
}
