package model;

import java.io.Serializable;

/**
 * A wallpaper of the store, handed between its screens as the extra "wallpaper_data".
 */
public class WallpaperItem implements Serializable {
    /**
     * Every field travels in the "wallpaper_data" extra, so a new field must be Serializable or
     * transient.
     */
    public String name;
    // the image on the store server; null for a file that is only on this device
    public String url;
    // the image file on this device
    public String localPath;
    public String category;
    public String description;
    public boolean enabled = true;
    public String tags;
    public int count;
    public String extras;
    public boolean selected;
}
