/*
 * Reads one point from a JSON array that the caller has already begun.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

/** Reads a point from inside its JSON array. */
public final class PointReader {
    /** Reads x and y, scaled, and skips any further numbers (such as z) up to the array's end. */
    public static PointF readPoint(JsonReader reader, float scale) throws IOException {
        // Only the first two numbers count: [10, 20, 0] with scale 2 gives (20, 40).
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // The reader is left before END_ARRAY, so the caller must still call endArray.
        while (reader.peek() != JsonToken.END_ARRAY) {
            reader.skipValue();
        }
        return new PointF(x * scale, y * scale);
    }
}
