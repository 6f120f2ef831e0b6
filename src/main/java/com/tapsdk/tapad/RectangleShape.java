/*
 * Holds a rectangle's name, animated position, size and corner-radius animation in final fields.
 * As a RequestProcessor, it turns these into a RectangleDrawContent for a given drawable and
 * layer.
 */
package com.tapsdk.tapad;

import android.graphics.PointF;

public final class RectangleShape implements RequestProcessor {
  public final String name;
  public final AnimatedValue<PointF, PointF> position;
  public final PointValue size;
  public final FloatKeyframeAnimation cornerRadius;

  public RectangleShape(
      String name,
      AnimatedValue<PointF, PointF> position,
      PointValue size,
      FloatKeyframeAnimation cornerRadius) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.cornerRadius = cornerRadius;
  }

  public String getName() {
    return name;
  }

  public AnimatedValue<PointF, PointF> getPosition() {
    return position;
  }

  public PointValue getSize() {
    return size;
  }

  public FloatKeyframeAnimation getCornerRadius() {
    return cornerRadius;
  }

  @Override
  public AnimationContent process(AnimDrawable drawable, BaseLayer layer) {
    // Builds a new content object on each call, bound to the drawable and layer passed in and to
    // this shape.
    return new RectangleDrawContent(drawable, layer, this);
  }

  @Override
  public String toString() {
    // Prints only position and size; name and corner radius are left out.
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}
