package model;

import java.io.Serializable;

/**
 * A wallpaper of the store, handed between its screens as the extra "wallpaper_data".
 */
public class WallpaperItem implements Serializable {
    // the image file on this device
    public String localPath;
}
