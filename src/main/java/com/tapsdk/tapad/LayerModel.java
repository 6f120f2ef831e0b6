/*
 * Describes one layer: its ids and links, the precomp or solid settings, and the animatable
 * position and opacity that LayerTransform turns into animations. Only the constructor's fields
 * are fixed; the rest are filled in afterwards and may stay null or at their defaults.
 */
package com.tapsdk.tapad;

/** Description of one layer: identity, kind, links, timing and the values its layer animates. */
public final class LayerModel {
    public enum LayerType { PRE_COMP, SOLID, UNKNOWN }

    /** ADD and INVERT take the layer before this one as its matte. */
    public enum MatteType { NONE, ADD, INVERT, UNKNOWN }

    public final Composition composition;
    public final long id;
    public final LayerType layerType;
    public String name;
    /**
     * -1 means the layer has no parent.
     */
    public long parentId = -1;
    public MatteType matteType = MatteType.NONE;
    /** For PRE_COMP: the precomposition's id, its size, time remap (seconds), stretch and start. */
    public String refId;
    public float width;
    public float height;
    public FloatKeyframeAnimation timeRemapping;
    /**
     * 1 means time is not stretched.
     */
    public float timeStretch = 1f;
    public float startFrame;
    /** For SOLID: the rectangle's size and colour. */
    public float solidWidth;
    public float solidHeight;
    public int solidColor;
    /** Transform: position offset and opacity (0-100); either may be null. */
    public PointValue position;
    public IntKeyframes opacity;

    public LayerModel(Composition composition, long id, LayerType layerType) {
        this.composition = composition;
        this.id = id;
        this.layerType = layerType;
    }

    public long getId() {
        return id;
    }

    public long getParentId() {
        return parentId;
    }

    public MatteType getMatteType() {
        return matteType;
    }

    public FloatKeyframeAnimation getTimeRemapping() {
        return timeRemapping;
    }
}
