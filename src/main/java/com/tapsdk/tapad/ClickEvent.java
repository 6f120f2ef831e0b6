package com.tapsdk.tapad;

/** Posted on the EventDispatcher when the shake capsule is tapped. */
public final class ClickEvent {
}
