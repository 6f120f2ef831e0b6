/*
 * Serializable holder for one image's URL; the no-argument constructor leaves imageUrl null.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String imageUrl;

    public ImageInfo() {
    }

    public ImageInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
