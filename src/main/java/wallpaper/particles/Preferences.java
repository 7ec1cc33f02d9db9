package wallpaper.particles;

/**
 * Settings of the particle wallpaper: the background tint code ("1" to "4", anything else means no
 * tint) and the background image file name inside the wallpaper folder ("" means none).
 */
public final class Preferences
{
    /**
     * Never null by default; an empty string means unset.
     */
    public String colorCode = "";
    public String imageFile = "";
}
