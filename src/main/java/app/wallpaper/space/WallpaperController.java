package app.wallpaper.space;

import app.coroutines.h0_2;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import files.FileSorter;

import j.j_2;

import r.h_2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Draws sprites loaded from a folder named in preferences, each shifted by an eased position
 * scaled by its own factor, with one particle effect among them.
 */
public final class WallpaperController implements j_2 {
    final StarfieldWallpaper renderer;
    h_2 screenSize;
    h_2 position;
    h_2 target;
    y.a_2<StarSprite> sprites;
    o.b particles;

    public WallpaperController(Context context, StarfieldWallpaper starfieldWallpaper) {
        renderer = starfieldWallpaper;
        ((com.badlogic.gdx.backends.android.h_2) h0_2.o).j();
        initVectors();
        sprites = new y.a_2<StarSprite>();

        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("live_wallpaper_shared_preferences", 0b00000100);
        String dirPath = sharedPreferences.getString("pace_wallpaper_res_dir_path", "");
        File directory = new File(dirPath);
        // An empty path, or one that is not a directory, loads no sprites, and then only the
        // particles are drawn.
        if (!dirPath.equals("") && directory.isDirectory()) {
            List<File> list = Arrays.asList(directory.listFiles());
            // The sort sets the order sprites are added, and so the order they are drawn.
            FileSorter.sort(list);
            String rootPath = KKStoreTabHostActivity.rootPath + java.io.File.separator;

            // image files are named "<name>_<parallax factor>.<ext>"
            for (File file : list) {
                String fileName = file.getName();
                // Strips the store root so the path is relative to it; a file outside the root
                // keeps its absolute path.
                String absolutePath = file.getAbsolutePath().replace(rootPath, "");
                if (fileName.contains(".") && fileName.contains("_")) {
                    String startName = fileName.substring(0, fileName.lastIndexOf("."));
                    String[] name = startName.split("_");
                    // Exactly one underscore is allowed: "stars_0.3.png" gives factor 0.3, while
                    // "a_b_0.5.png" splits into three parts and is skipped.
                    if (name.length == 2) {
                        // A factor that is not a number, or a file that fails to load, is skipped
                        // silently.
                        try {
                            float fV = Float.valueOf(name[1]);
                            new StarSprite(new n.h_2(h0_2.p.c(absolutePath), 0), fV, this);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        particles = new o.b();
        particles.d(h0_2.p.a("space/particles/stars"), h0_2.p.a("space/particles"));
        // Only the first emitter is placed at the centre of the square, (512, 512).
        o.c_2 p = (o.c_2) particles.c().first();
        starfieldWallpaper.getClass();
        float size = 1024;
        p.t(0.5F * size, 0.5F * size);
        ((o.c_2) particles.c().first()).v();
    }

    public final void a(float delta) {
        screenSize.a = ((com.badlogic.gdx.backends.android.h_2) h0_2.o).c();
        screenSize.b = ((com.badlogic.gdx.backends.android.h_2) h0_2.o).d();
        // The target changes only when screenSize.a(position) is larger than 0.25 in size.
        if (Math.abs(screenSize.a(position)) > 0.25F) {
            // map the readings to screen axes for the current rotation
            switch (((com.badlogic.gdx.backends.android.h_2) h0_2.o).j()) {
                // 90 and 270 swap the axes and negate one; every other value, 180 included, passes
                // through unchanged.
                case 90: {
                    target.a = -screenSize.b;
                    target.b = screenSize.a;
                    break;
                }
                case 270: {
                    target.a = screenSize.b;
                    target.b = -screenSize.a;
                    break;
                }
                default: {
                    target.a = screenSize.a;
                    target.b = screenSize.b;
                }
            }
        }
        h_2 current = position;
        h_2 goal = target;
        // ease the position toward the target
        float weight = delta * 10.0F;
        float remaining = 1.0F - weight;
        current.a = remaining * current.a + weight * goal.a;
        current.b = remaining * current.b + weight * goal.b;
        renderer.renderer.l(renderer.camera.f);
        renderer.renderer.a();
        y.a_2.b<StarSprite> iterator = sprites.iterator();

        while (iterator.hasNext()) {
            StarSprite sprite = iterator.next();
            // The offset is position times factor times 10; a factor of 0.3 and a position of 2
            // give 6.
            renderer.renderer.d(sprite, position.a * sprite.phase * 10.0F, position.b * sprite.phase * 10.0F, 1024, 1024);
            // The particles are drawn right after the first sprite, before the rest.
            if (sprites.first() == sprite) {
                ((o.c_2) particles.c().first()).d(renderer.renderer, delta);
            }
        }

        // The loop draws particles only next to a sprite, so when sprites.b is 0 they are drawn
        // here.
        if (sprites.b == 0) {
            ((o.c_2) particles.c().first()).d(renderer.renderer, delta);
        }

        renderer.renderer.g();
    }

    /**
     * All three vectors start from the same readings, so position already equals target and
     * nothing eases until the target moves.
     */
    private void initVectors() {
        screenSize = new h_2(((com.badlogic.gdx.backends.android.h_2) h0_2.o).c(), ((com.badlogic.gdx.backends.android.h_2) h0_2.o).d());
        position = new h_2(((com.badlogic.gdx.backends.android.h_2) h0_2.o).c(), ((com.badlogic.gdx.backends.android.h_2) h0_2.o).d());
        target = new h_2(((com.badlogic.gdx.backends.android.h_2) h0_2.o).c(), ((com.badlogic.gdx.backends.android.h_2) h0_2.o).d());
    }

    /**
     * b, c and e all reset the vectors to the current readings.
     */
    public final void b() {
        initVectors();
    }

    public final void c() {
        initVectors();
    }

    public final void e() {
        initVectors();
    }
}
