package com.tapsdk.tapad.feed;

/**
 * The host's options for an express-rendered feed ad view.
 */
public class FeedOption {
}
