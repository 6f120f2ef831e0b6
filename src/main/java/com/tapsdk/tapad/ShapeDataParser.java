/*
 * Reads one shape's path from a JSON object, optionally inside a one-element array, collecting
 * vertices and in/out tangents as points scaled by the given factor. It then turns them into a
 * start vertex and one CurveSegment per edge. Tangents are stored relative to their vertex, so
 * each control point is made absolute by adding it to the vertex it belongs to. The parser keeps
 * no state, so the single INSTANCE can be shared.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parses shape data (vertices "v", in tangents "i", out tangents "o" and the closed flag "c")
 * from JSON.
 */
public final class ShapeDataParser implements JsonValueParser {

  public static final ShapeDataParser INSTANCE = new ShapeDataParser();

  @Override
  public Object parse(JsonReader reader, float scale) throws IOException {
    // The points data may be wrapped in an array
    boolean arrayWrapped = reader.peek() == JsonToken.BEGIN_ARRAY;
    if (arrayWrapped) {
      reader.beginArray();
    }

    boolean closed = false;
    List<PointF> pointsArray = null;
    List<PointF> inTangents = null;
    List<PointF> outTangents = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "c":
          closed = reader.nextBoolean();
          break;
        case "v":
          pointsArray = new ArrayList<>();
          reader.beginArray();
          // Each nested [x, y] array becomes one point; the loop stops at the end of the outer
          // array.
          while (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            pointsArray.add(PointReader.readPoint(reader, scale));
            reader.endArray();
          }
          reader.endArray();
          break;
        case "i":
          inTangents = new ArrayList<>();
          reader.beginArray();
          while (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            inTangents.add(PointReader.readPoint(reader, scale));
            reader.endArray();
          }
          reader.endArray();
          break;
        case "o":
          outTangents = new ArrayList<>();
          reader.beginArray();
          while (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            outTangents.add(PointReader.readPoint(reader, scale));
            reader.endArray();
          }
          reader.endArray();
          break;
        default:
          reader.skipValue();
          break;
      }
    }
    reader.endObject();

    // Consumes the wrapping array's end when it directly follows the object.
    if (reader.peek() == JsonToken.END_ARRAY) {
      reader.endArray();
    }

    // All three keys are required, even when their arrays are empty.
    if (pointsArray == null || inTangents == null || outTangents == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    // No vertices yields an open shape at the origin with no curves, whatever "c" said.
    if (pointsArray.isEmpty()) {
      return new ShapeData(new PointF(), false, Collections.<CurveSegment>emptyList());
    }
    int length = pointsArray.size();
    PointF vertex = pointsArray.get(0);
    List<CurveSegment> curves = new ArrayList<>(length);
    // Example with scale 1: v=[[0,0],[10,0]], o=[[2,0],[0,0]], i=[[0,0],[-3,0]] gives one segment
    // with control points (2,0) and (7,0), ending at (10,0). The tangent lists need at least as
    // many entries as there are vertices.
    for (int i = 1; i < length; i++) {
      PointF vertex0 = pointsArray.get(i);
      PointF cp0 = pointsArray.get(i - 1);
      PointF cp1 = outTangents.get(i - 1);
      PointF cp2 = inTangents.get(i);
      PointF inTangent = new PointF(cp0.x + cp1.x, cp0.y + cp1.y);
      PointF outTangent = new PointF(vertex0.x + cp2.x, vertex0.y + cp2.y);
      curves.add(new CurveSegment(inTangent, outTangent, vertex0));
    }
    // A closed shape gets one more segment from the last vertex back to the first, using the last
    // out-tangent and the first in-tangent.
    if (closed) {
      PointF vertex0 = pointsArray.get(0);
      PointF cp0 = pointsArray.get(length - 1);
      PointF cp1 = outTangents.get(length - 1);
      PointF cp2 = inTangents.get(0);
      PointF inTangent = new PointF(cp0.x + cp1.x, cp0.y + cp1.y);
      PointF outTangent = new PointF(vertex0.x + cp2.x, vertex0.y + cp2.y);
      curves.add(new CurveSegment(inTangent, outTangent, vertex0));
    }
    return new ShapeData(vertex, closed, curves);
  }
}
