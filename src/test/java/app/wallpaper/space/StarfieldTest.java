/*
 * Runs the starfield wallpaper in a 1080 by 1920 Hosted surface, writes two small PNG layers into
 * a folder and points the wallpaper's preference at that folder. It then reads the controller's
 * sprites and drives its position with fake accelerometer values, frame by frame.
 */
package app.wallpaper.space;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import gdxhost.Hosted;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarfieldTest {

    @Test
    public void layersFromThePreferenceFolderEaseTowardsTheTilt() throws Exception {
        Hosted wallpaper = new Hosted(StarfieldWallpaperService.class, 1080, 1920);
        File folder = new File(KKStoreTabHostActivity.rootPath, "space/nebula");
        // Created under the store's root path so the images can be written there.
        folder.mkdirs();
        Pixmap pixmap = new Pixmap(4, 4, Pixmap.Format.RGB888);
        PixmapIO.writePNG(Gdx.files.absolute(new File(folder, "stars_0.3.png").getPath()), pixmap);
        PixmapIO.writePNG(Gdx.files.absolute(new File(folder, "a_b_0.5.png").getPath()), pixmap);
        pixmap.dispose();
        RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE)
                .edit().putString("pace_wallpaper_res_dir_path", folder.getPath()).commit();
        wallpaper.listener.create();
        wallpaper.listener.resize(1080, 1920);

        WallpaperController controller = (WallpaperController) ((Game) wallpaper.listener).getScreen();
        // Only stars_0.3.png becomes a sprite, and its phase 0.3 matches the number in its name.
        assertEquals(1, controller.sprites.size);
        assertEquals(0.3f, controller.sprites.first().phase, 0f);

        wallpaper.host.sensors.accelerometerX = 2f;
        wallpaper.host.sensors.accelerometerY = 1f;
        wallpaper.frames(1, 0.05f);
        // With tilt (2, 1), one 0.05 s frame moves the position halfway, to (1, 0.5).
        assertEquals(1f, controller.position.x, 0.001f);
        assertEquals(0.5f, controller.position.y, 0.001f);
        wallpaper.frames(10, 0.05f);
        // Ten more frames bring x within 0.01 of 2.
        assertEquals(2f, controller.position.x, 0.01f);

        // On a display turned by 90 degrees the axes swap and x is negated.
        wallpaper.host.sensors.rotation = 90;
        wallpaper.host.sensors.accelerometerX = 0f;
        wallpaper.frames(1, 0.05f);
        // With rotation 90, X 0 and Y 1 give the target (-1, 0).
        assertEquals(-1f, controller.target.x, 0f);
        assertEquals(0f, controller.target.y, 0f);
    }
}
