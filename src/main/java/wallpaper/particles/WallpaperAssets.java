package wallpaper.particles;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The textures and regions the particle wallpaper draws with.
 */
final class WallpaperAssets
{
    /**
     * Textures hold GPU memory; whoever loads them must dispose them.
     */
    Texture particleTexture;
    TextureRegion particleRegion;
    Texture backgroundTexture;
    TextureRegion backgroundRegion;
}
