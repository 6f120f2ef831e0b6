/*
 * imageInfoList starts as an empty list rather than null. imageMode defaults to 0, so videoUrl
 * only matters once the mode is set to 2.
 */
package com.tapsdk.tapad.model.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What an ad shows: title, description and images; imageMode 2 is a video.
 */
public class MaterialInfo implements Serializable {
    public String title;
    public String description;
    public List<ImageInfo> imageInfoList = new ArrayList<>();
    public int imageMode;
    /** The video an image mode 2 ad plays. */
    public String videoUrl;
}
