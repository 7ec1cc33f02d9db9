package app.wallpaper.space;

import n.h_2;

import o.d;

public final class StarSprite extends d {
    // parallax factor read from the image file name
    float phase;

    public StarSprite(h_2 runningFrame, float phase, WallpaperController starfieldController) {
        super(runningFrame);
        this.phase = phase;
        // Registers itself with the controller when built, so callers never add it.
        starfieldController.sprites.a(this);
    }
}
