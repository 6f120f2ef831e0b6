/*
 * orientation defaults to 0, which is not the portrait value.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

/**
 * How an ad is laid out; orientation 2 is portrait.
 */
public class RenderStyles implements Serializable {
    public int orientation;
}
