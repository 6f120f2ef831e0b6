/*
 * An untyped pair, so callers must cast first and second back themselves.
 */
package com.tapsdk.tapad;

import android.util.Pair;

/**
 * A fetch result: the OaidStatus first and the OAID string second.
 */
public class ValuePair extends Pair<Object, Object> {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
