package com.tapsdk.tapad;

import android.graphics.PointF;

/**
 * Holds the animated properties of a rectangle. process() builds a new draw content for each
 * drawable and layer pair.
 */
public final class RectangleShape implements RequestProcessor {
  public final String name;
  public final AnimatedValue<PointF, PointF> position;
  public final AnimatedPoint size;
  public final AnimatedFloat cornerRadius;

  public RectangleShape(
      String name,
      AnimatedValue<PointF, PointF> position,
      AnimatedPoint size,
      AnimatedFloat cornerRadius) {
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

  public AnimatedPoint getSize() {
    return size;
  }

  public AnimatedFloat getCornerRadius() {
    return cornerRadius;
  }

  @Override
  public DrawContent process(AnimDrawable drawable, RenderLayer layer) {
    return new RectangleDrawContent(drawable, layer, this);
  }

  @Override
  public String toString() {
    // The name and cornerRadius are left out.
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}
