/*
 * Draws the wallpaper's star layers and one particle effect, shifting each layer with the tilt of
 * the device. The constructor loads one StarSprite per suitably named image in a directory read
 * from shared preferences, then loads the particle effect. Each render call reads the
 * accelerometer, eases position toward a target, and draws through the wallpaper's SpriteBatch and
 * camera, offsetting each layer by its phase, so layers with a larger factor move further.
 */
package app.wallpaper.space;

import com.badlogic.gdx.Gdx;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import files.FileSorter;

import com.badlogic.gdx.Screen;

import com.badlogic.gdx.math.Vector2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class WallpaperController implements Screen {
    final StarfieldWallpaper renderer;
    Vector2 screenSize;
    Vector2 position;
    Vector2 target;
    com.badlogic.gdx.utils.Array<StarSprite> sprites;
    com.badlogic.gdx.graphics.g2d.ParticleEffect particles;

    public WallpaperController(Context context, StarfieldWallpaper starfieldWallpaper) {
        renderer = starfieldWallpaper;
        Gdx.input.getRotation();
        initVectors();
        sprites = new com.badlogic.gdx.utils.Array<StarSprite>();

        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences("live_wallpaper_shared_preferences", 0b00000100);
        // An empty path, or one that is not a directory, loads no images; sprites stays empty and
        // render draws only particles.
        String dirPath = sharedPreferences.getString("pace_wallpaper_res_dir_path", "");
        File directory = new File(dirPath);
        if (!dirPath.equals("") && directory.isDirectory()) {
            List<File> list = Arrays.asList(directory.listFiles());
            // The sort order becomes the order of sprites and so the draw order: later files are
            // drawn over earlier ones.
            FileSorter.sort(list);
            String rootPath = KKStoreTabHostActivity.rootPath + java.io.File.separator;

            // image files are named "<name>_<parallax factor>.<ext>"
            for (File file : list) {
                String fileName = file.getName();
                String absolutePath = file.getAbsolutePath().replace(rootPath, "");
                if (fileName.contains(".") && fileName.contains("_")) {
                    // Example: "stars_0.5.png" gives "stars_0.5", which splits into "stars" and
                    // "0.5", so the phase is 0.5; a name with two underscores splits into three
                    // parts and is skipped.
                    String startName = fileName.substring(0, fileName.lastIndexOf("."));
                    String[] name = startName.split("_");
                    if (name.length == 2) {
                        try {
                            // A factor that fails to parse, or a texture that fails to load, lands
                            // in the empty catch, and that file adds no sprite.
                            float fV = Float.valueOf(name[1]);
                            new StarSprite(new com.badlogic.gdx.graphics.Texture(Gdx.files.absolute(file.getAbsolutePath()), false), fV, this);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        particles = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
        // first() throws if the effect has no emitters; only the first emitter is positioned,
        // started and drawn.
        particles.load(Gdx.files.internal("space/particles/stars"), Gdx.files.internal("space/particles"));
        com.badlogic.gdx.graphics.g2d.ParticleEmitter p = particles.getEmitters().first();
        starfieldWallpaper.getClass();
        float size = 1024;
        // 512, 512 is the middle of the 1024 square that StarfieldWallpaper's camera shows.
        p.setPosition(0.5F * size, 0.5F * size);
        particles.getEmitters().first().start();
    }

    public final void render(float delta) {
        screenSize.x = Gdx.input.getAccelerometerX();
        screenSize.y = Gdx.input.getAccelerometerY();
        // The target changes only when screenSize.dst(position) is larger than 0.25.
        if (Math.abs(screenSize.dst(position)) > 0.25F) {
            // map the readings to screen axes for the current rotation
            switch (Gdx.input.getRotation()) {
                case 90: {
                    target.x = -screenSize.y;
                    target.y = screenSize.x;
                    break;
                }
                case 270: {
                    target.x = screenSize.y;
                    target.y = -screenSize.x;
                    break;
                }
                default: {
                    target.x = screenSize.x;
                    target.y = screenSize.y;
                }
            }
        }
        Vector2 current = position;
        Vector2 goal = target;
        // ease the position toward the target
        float weight = delta * 10.0F;
        float remaining = 1.0F - weight;
        // Example: delta 0.016 gives weight 0.16, so position covers 16 percent of the remaining
        // gap each frame; a delta above 0.1 makes the weight exceed 1 and carries position past
        // the target.
        current.x = remaining * current.x + weight * goal.x;
        current.y = remaining * current.y + weight * goal.y;
        // StarfieldWallpaper.render updates the camera just before Game calls this method, so
        // combined is current.
        renderer.renderer.setProjectionMatrix(renderer.camera.combined);
        renderer.renderer.begin();
        com.badlogic.gdx.utils.Array.ArrayIterator<StarSprite> iterator = sprites.iterator();

        while (iterator.hasNext()) {
            StarSprite sprite = iterator.next();
            // Each layer is drawn as a 1024 square offset by position times phase times 10;
            // position.x 2 with phase 0.5 shifts it 10 units.
            renderer.renderer.draw(sprite, position.x * sprite.phase * 10.0F, position.y * sprite.phase * 10.0F, 1024, 1024);
            // Particles are drawn right after the first sprite, so they sit above it and beneath
            // every later layer.
            if (sprites.first() == sprite) {
                particles.getEmitters().first().draw(renderer.renderer, delta);
            }
        }

        // The loop draws particles only next to a sprite, so when sprites.size is 0 they are drawn
        // here.
        if (sprites.size == 0) {
            particles.getEmitters().first().draw(renderer.renderer, delta);
        }

        renderer.renderer.end();
    }

    private void initVectors() {
        // Taking all three vectors from current readings starts position at about the target, so
        // layers do not slide when the screen starts or returns.
        screenSize = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        position = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        target = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
    }

    /**
     * show, resume and pause all reset the vectors to the current readings.
     */
    public final void show() {
        initVectors();
    }

    public final void resume() {
        initVectors();
    }

    public final void pause() {
        initVectors();
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void dispose() {
    }
}
