package app.wallpaper.space;

import app.coroutines.h0_2;

import android.content.Context;
import android.opengl.GLES20;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import j.f_2;

import o.e_2;

public final class StarfieldWallpaper extends f_2 {
    private Context context;
    n.e_2 camera;
    a0.a_2 viewport;
    public e_2 renderer;

    public StarfieldWallpaper(AndroidLiveWallpaperService service) {
        this.context = service;
    }

    @Override
    public final void a() {
        // The scene is a fixed 1024 by 1024 square; WallpaperController draws sprites at that same
        // size.
        float size = 1024;
        this.camera = new n.e_2();
        n.e_2 camera = this.camera;
        camera.c.d(0.0F, 1.0F, 0.0F);
        camera.b.d(0.0F, 0.0F, -1.0F);
        float offset = camera.m * size / 2.0F;
        camera.a.d(offset, offset, 0.0F);
        camera.j = size;
        camera.k = size;
        camera.b();
        this.viewport = new a0.a_2(size, size, this.camera);
        this.viewport.a(true);
        // Resets camera.a to the middle of the square after the viewport update.
        this.camera.a.d(this.camera.j * 0.5F, this.camera.k * 0.5F, 0.0F);
        this.renderer = new e_2();
        b(new WallpaperController(this.context, this));
    }

    @Override
    public void dispose() {
        super.dispose();
        // The renderer is released only after the superclass dispose.
        this.renderer.c();
    }

    @Override
    public final void l(int width, int height) {
        super.l(width, height);
        this.viewport.h(width, height, false);
        // Every resize puts camera.a back at the middle of the square, after the viewport update.
        this.camera.a.d(this.camera.j * 0.5F, this.camera.k * 0.5F, 0.0F);
    }

    @Override
    public final void o() {
        this.camera.b();
        h0_2.q.getClass();
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        h0_2.q.getClass();
        // 16384 is GL_COLOR_BUFFER_BIT, clearing to the opaque black set above before each frame
        // draws.
        GLES20.glClear(16384);
        super.o();
    }
}
