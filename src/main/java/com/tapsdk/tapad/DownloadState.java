/*
 * The order is fixed because ordinals are used as numeric codes; inserting or moving a constant
 * shifts every code after it.
 */
package com.tapsdk.tapad;

/**
 * A download's states as events carry them; NotificationDownloadListener switches on the ordinals
 * (0 started, 1 progress, 5 success, 7 failed, 8 cancelled).
 */
public enum DownloadState {
    STARTED, PROGRESS, PAUSED, RESUMED, WAITING, SUCCESS, INSTALLED, FAILED, CANCELLED
}
