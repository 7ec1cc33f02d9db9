/*
 * Robolectric tests of the particle wallpaper, run in the Hosted harness on a fixed screen size.
 * They drive the listener's lifecycle, offset, touch and sensor input directly, then read its
 * private fields through Hosted.get. The tests cover background fitting and panning, drag
 * amplification and clamping, background replacement, and particle sizes per screen bucket.
 */
package alvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import gdxhost.Hosted;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlveTorTest {

    /** Starts the particle wallpaper on 1080x1920 with a 2000x1500 background image. */
    private static Hosted started() throws Exception {
        // The order matters: the background is stored before create, so create and resize find it.
        Hosted wallpaper = new Hosted(AlveTorWallpaperService.class, 1080, 1920);
        pickBackground("backgrounds/bg.png");
        wallpaper.listener.create();
        wallpaper.listener.resize(1080, 1920);
        return wallpaper;
    }

    /** Writes a 2000x1500 image under the store root and stores its path as the background. */
    private static void pickBackground(String path) throws Exception {
        // The image goes under the store root, while the preference stores only the relative path.
        File image = new File(KKStoreTabHostActivity.rootPath, path);
        image.getParentFile().mkdirs();
        Pixmap pixmap = new Pixmap(2000, 1500, Pixmap.Format.RGB888);
        PixmapIO.writePNG(Gdx.files.absolute(image.getPath()), pixmap);
        pixmap.dispose();
        RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE)
                .edit().putString("particle_wallpaper_background_path", path).commit();
    }

    @Test
    public void backgroundPansWithTheOffsetTouchesFlipAndTheSceneFollowsTheTilt() throws Exception {
        Hosted wallpaper = started();
        Actor background = Hosted.get(wallpaper.listener, "backgroundSprite");
        assertNotNull(background);
        // Cover scaling of 2000x1500 to 1920 px high: the scale is 1920/1500 = 1.28, so the width
        // is 2000 * 1.28 = 2560.
        assertEquals(2560f, background.getWidth(), 0f);
        assertEquals(1920f, background.getHeight(), 0f);

        ((AlveTor) wallpaper.listener).offsetChange(0.5f, 0f, 0.25f, 0f, -540, 0);
        // Sixty frames let the pan settle. An offset of 0.5 over the spare width 2560 - 1080 =
        // 1480 puts the background at -740.
        wallpaper.frames(60, 1 / 60f);
        assertEquals(-740f, background.getX(), 0.5f);

        wallpaper.host.sensors.processor.touchDown(100, 400, 0, 0);
        // The touch y is flipped to the bottom-left origin: 1920 - 400 = 1520.
        assertEquals(100f, (float) Hosted.get(wallpaper.listener, "touchX"), 0f);
        assertEquals(1520f, (float) Hosted.get(wallpaper.listener, "touchY"), 0f);

        // The fake sensor is tilted, then real time passes before the frames run.
        wallpaper.host.sensors.accelerometerX = 5f;
        Thread.sleep(1500);
        wallpaper.frames(30, 1 / 60f);
        Actor scene = Hosted.get(wallpaper.listener, "scene");
        assertEquals(81f, scene.getX(), 0.01f);
    }

    @Test
    public void dragsAreAmplifiedByBandAndThePanIsClampedToTheMargins() throws Exception {
        Hosted wallpaper = started();
        InputProcessor touches = wallpaper.host.sensors.processor;
        // 1920 px high: sensitivity 0.8.
        float[][] bands = {{8, 12.8f}, {15, 16f}, {30, 30f}, {50, 40f}, {20, 0f}, {70, 0f}, {-8, -12.8f}};
        for (float[] band : bands) {
            // The first drag sets the start, so each swipeDelta is measured from x = 500.
            touches.touchDragged(500, 400, 0);
            touches.touchDragged(500 + (int) band[0], 400, 0);
            assertEquals("drag " + band[0], band[1], (float) Hosted.get(wallpaper.listener, "swipeDelta"), 0.001f);
        }

        Actor background = Hosted.get(wallpaper.listener, "backgroundSprite");
        // A background dragged to 0 is pulled back to a 20 px margin, giving -20.
        background.setX(0f);
        wallpaper.listener.render();
        assertEquals(-20f, background.getX(), 0f);
        // At the other end, -3000 clamps to -(2560 - 1080) + 20 = -1460.
        background.setX(-3000f);
        wallpaper.listener.render();
        assertEquals(-(2560f - 1080f) + 20f, background.getX(), 0f);

        // Heights from 1280 up to 1920 drag with 0.6.
        wallpaper = new Hosted(AlveTorWallpaperService.class, 900, 1600);
        wallpaper.listener.create();
        assertEquals(0.6f, (float) Hosted.get(wallpaper.listener, "swipeSensitivity"), 0f);
    }

    @Test
    public void aNewBackgroundAtTheSameWidthReplacesTheOldBeneathTheScene() throws Exception {
        Hosted wallpaper = started();
        Actor old = Hosted.get(wallpaper.listener, "backgroundSprite");
        // Only a resize at the unchanged width picks up the new background path.
        pickBackground("backgrounds/bg2.png");
        wallpaper.listener.resize(1080, 1920);
        Stage stage = Hosted.get(wallpaper.listener, "stage");
        Actor background = Hosted.get(wallpaper.listener, "backgroundSprite");
        assertNotSame(old, background);
        // The stage holds the new background first and the scene after it, so the background draws
        // beneath the scene.
        assertArrayEquals(new Actor[]{background, Hosted.get(wallpaper.listener, "scene")}, stage.getActors().toArray());
    }

    @Test
    public void particleSizesFollowTheScreenBuckets() throws Exception {
        // The result is discarded; only the ParticleSetup objects built in the loop are checked.
        new Hosted(AlveTorWallpaperService.class, 1080, 1920);
        // The touch effect is 32 px wide at scale 1.
        int[][] buckets = {{480, 800, 16}, {720, 1280, 19}, {1000, 1600, 22}, {1080, 1920, 32}, {1440, 2560, 38}, {1280, 720, 19}};
        for (int[] bucket : buckets) {
            ParticleSetup setup = new ParticleSetup("", bucket[0], bucket[1]);
            // The landscape 1280x720 gives the same 19 as 720x1280, so the bucket does not depend
            // on orientation.
            assertEquals(bucket[0] + "x" + bucket[1], bucket[2], setup.getBuilder().getEmitters().first().getXScale().getHighMax(), 0f);
        }
    }
}
