/*
 * Starts with an empty keyframe list and answers both getValue forms from the callback at the
 * animation's current progress.
 */
package com.tapsdk.tapad;

import java.util.Collections;

/** Animation whose value comes from a value callback instead of keyframes. */
public final class ValueCallbackAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public final ValueCallback<A> callback;

    public ValueCallbackAnimation(ValueCallback<A> callback) {
        super(Collections.<Keyframe<K>>emptyList());
        this.callback = callback;
    }

    @Override
    public A getValue() {
        return callback.getValue(progress);
    }

    @Override
    public A getValue(Keyframe<K> keyframe, float keyframeProgress) {
        // The keyframe and keyframeProgress arguments are ignored; the callback only sees the
        // overall progress.
        return callback.getValue(progress);
    }
}
