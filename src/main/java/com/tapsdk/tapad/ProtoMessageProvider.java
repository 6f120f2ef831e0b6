/*
 * Implementations convert themselves into a protobuf lite message.
 */
package com.tapsdk.tapad;

import com.google.protobuf.GeneratedMessageLite;

public interface ProtoMessageProvider {
    GeneratedMessageLite toMessage();
}
