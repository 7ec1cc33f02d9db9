/*
 * Runs the libGDX live wallpaper: create builds an orthographic camera over a 1024-unit square, a
 * FillViewport around it and a SpriteBatch, then hands rendering to a WallpaperController screen.
 * Each frame updates the camera, clears the screen and lets Game render that screen, which draws
 * with this class's camera and renderer fields.
 */
package app.wallpaper.space;

import com.badlogic.gdx.Gdx;

import android.content.Context;
import android.opengl.GLES20;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import com.badlogic.gdx.Game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class StarfieldWallpaper extends Game {
    private Context context;
    com.badlogic.gdx.graphics.OrthographicCamera camera;
    com.badlogic.gdx.utils.viewport.FillViewport viewport;
    public SpriteBatch renderer;

    public StarfieldWallpaper(AndroidLiveWallpaperService service) {
        this.context = service;
    }

    @Override
    public final void create() {
        float size = 1024;
        this.camera = new com.badlogic.gdx.graphics.OrthographicCamera();
        com.badlogic.gdx.graphics.OrthographicCamera camera = this.camera;
        camera.up.set(0.0F, 1.0F, 0.0F);
        camera.direction.set(0.0F, 0.0F, -1.0F);
        // OrthographicCamera starts with zoom 1, so offset is 512 and the camera sits at the
        // middle of the square.
        float offset = camera.zoom * size / 2.0F;
        camera.position.set(offset, offset, 0.0F);
        camera.viewportWidth = size;
        camera.viewportHeight = size;
        camera.update();
        // FillViewport keeps the square's aspect ratio and scales it to cover the whole screen,
        // cropping what overflows.
        this.viewport = new com.badlogic.gdx.utils.viewport.FillViewport(size, size, this.camera);
        this.viewport.apply(true);
        // Resets camera.position to the middle of the square after the viewport update.
        this.camera.position.set(this.camera.viewportWidth * 0.5F, this.camera.viewportHeight * 0.5F, 0.0F);
        this.renderer = new SpriteBatch();
        setScreen(new WallpaperController(this.context, this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // The batch is created here and only borrowed by the screen, so it is released here.
        this.renderer.dispose();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);
        this.viewport.update(width, height, false);
        // Every resize puts camera.position back at the middle of the square, after the viewport update.
        this.camera.position.set(this.camera.viewportWidth * 0.5F, this.camera.viewportHeight * 0.5F, 0.0F);
    }

    @Override
    public final void render() {
        this.camera.update();
        // Dereferences Gdx.gl so a missing GL context throws NullPointerException before the
        // GLES20 calls.
        Gdx.gl.getClass();
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.getClass();
        // Clears to the opaque black set above before each frame draws.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        super.render();
    }
}
