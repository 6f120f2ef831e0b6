/*
 * Serializable holder of one tag's text, which is null until set.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

/**
 * A highlight tag shown beside an ad.
 */
public class TagDetail implements Serializable {
    public String text;
}
