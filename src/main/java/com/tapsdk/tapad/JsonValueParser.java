package com.tapsdk.tapad;

import android.util.JsonReader;

import java.io.IOException;

/** Reads one value from animation JSON, scaling lengths by scale. */
public interface JsonValueParser {
    /**
     * Reads one JSON value from an animation reader, applying a scale factor.
     */
    Object parse(JsonReader reader, float scale) throws IOException;
}
