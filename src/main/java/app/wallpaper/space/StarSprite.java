/*
 * Wraps one wallpaper texture with its parallax factor; constructing it appends it to the
 * controller's sprites, which fixes its draw order.
 */
package app.wallpaper.space;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class StarSprite extends TextureRegion {
    // parallax factor read from the image file name
    float phase;

    public StarSprite(Texture runningFrame, float phase, WallpaperController starfieldController) {
        super(runningFrame);
        this.phase = phase;
        starfieldController.sprites.add(this);
    }
}
