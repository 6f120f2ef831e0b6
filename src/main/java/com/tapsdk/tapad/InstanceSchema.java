package com.tapsdk.tapad;

/** How a message schema makes new instances (the lite one uses the message's builder). */
public interface InstanceSchema {
}
