/*
 * A new instance has logoType 0, so it shows logoText until the type is set to 1.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;

/**
 * The ad mark: logoType 1 shows logoImage, otherwise logoText.
 */
public class LogoInfo implements Serializable {
    public int logoType;
    public ImageInfo logoImage;
    public String logoText;
}
