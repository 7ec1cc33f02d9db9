/*
 * Tests the particle wallpaper through Hosted on a 1080x1920 display. started() creates and
 * resizes it and renders one frame. Tests then reach private fields such as particles, background,
 * assets and gravity by reflection, and drive frames, page offsets, touches and sensor values
 * through the host. The checks cover settings read from preferences, particle fading, respawning
 * and tap repulsion, background easing, the drag limit, and how accelerometer axes follow
 * orientation and rotation.
 */
package wallpaper.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import util.Globals;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import gdxhost.Hosted;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WavezTest {

    /** Starts the wavez wallpaper on 1080x1920 (a 480x853 world) and renders its first frame. */
    private static Hosted started() throws Exception {
        Hosted wallpaper = new Hosted(ParticleWallpaperService.class, 1080, 1920);
        wallpaper.listener.create();
        wallpaper.listener.resize(1080, 1920);
        wallpaper.frames(1, 1 / 60f);
        assertEquals(480, AppUtils.worldWidth);
        assertEquals(853, AppUtils.worldHeight);
        return wallpaper;
    }

    @Test
    public void theSettingsGiveTheTintAndTheBackgroundImage() throws Exception {
        // Copies a theme image into the wallpaper folder under the name that the image preference
        // then selects.
        File image = new File(KKStoreTabHostActivity.wallpaperDir, "wavez.png");
        image.getParentFile().mkdirs();
        Files.copy(new File("stubs/store-data/themes/Neon/wallpaper.png").toPath(), image.toPath());
        // Preferences are written before started(), so they are in place when create runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE)
                .edit().putString("wavez_wallpaper_color", "2").putString("wavez_wallpaper_image", "wavez.png").commit();
        WallpaperAssets assets = Hosted.get(started().listener, "assets");
        assertEquals(65280, Globals.particleTint);
        assertNotNull(assets.backgroundTexture);
    }

    @Test
    public void particlesFadeRespawnOffScreenAndAreRepelledByATap() throws Exception {
        Hosted wallpaper = started();
        Particle[] particles = Hosted.get(wallpaper.listener, "particles");
        assertEquals(20, particles.length);
        Particle particle = particles[0];
        // Speed is zeroed and elapsed reset, so the fade is measured from its start.
        particle.speed.set(0f, 0f);
        float end = particle.alphaEnd;
        particle.elapsed = 0f;
        // Half the lifetime brings alpha halfway to alphaEnd. The full lifetime reaches it, and
        // alphaEnd is then reset to 0.
        wallpaper.frames(1, particle.lifetime / 2);
        assertEquals(end / 2, particle.alpha, 0.001f);
        wallpaper.frames(1, particle.lifetime / 2);
        assertEquals(end, particle.alpha, 0.001f);
        assertEquals(0f, particle.alphaEnd, 0f);

        // Placed off the left edge and moving right, the particle is respawned within one short
        // frame. It gets x inside 0..480, y in the middle half (213.25..639.75), zero x velocity
        // and zero alphaStart, and elapsed equal to that frame's 0.01.
        particle.position.set(-100f, 100f);
        particle.velocity.set(50f, 0f);
        wallpaper.frames(1, 0.01f);
        assertTrue(particle.position.x >= 0f && particle.position.x <= 480f);
        assertTrue(particle.position.y >= 853 / 4f && particle.position.y <= 853 * 3 / 4f);
        assertEquals(0f, particle.velocity.x, 0f);
        assertEquals(0f, particle.alphaStart, 0f);
        assertEquals(0.01f, particle.elapsed, 0f);

        // A tap at the screen's centre is (240, 425.6) in the world; a particle 50 units to its
        // right is pushed further right, one 300 units away is out of reach.
        for (Particle each : particles) {
            // Every particle is moved 300 units right of the tap point, so only the one placed
            // back at 290 is in reach.
            each.position.set(240f + 300f, 425.6f);
            each.velocity.set(0f, 0f);
        }
        particle.position.set(290f, 425.6f);
        InputProcessor touches = wallpaper.host.sensors.processor;
        touches.touchDown(540, 960, 0, 0);
        touches.touchUp(540, 960, 0, 0);
        // The push is applied during the tap itself, with no frame rendered in between.
        assertEquals(98f, particle.velocity.x, 0.1f);
        assertEquals(0f, particles[1].velocity.x, 0f);
    }

    @Test
    public void theBackgroundEasesTowardsTheOffsetAfterTheFirstFourCalls() throws Exception {
        Hosted wallpaper = started();
        ColoredSprite background = Hosted.get(wallpaper.listener, "background");
        // The background starts at (480 − 853)/2 = −186.5.
        assertEquals((480 - 853) / 2f, background.position.x, 0.001f);
        AlveTor listener = (AlveTor) wallpaper.listener;
        for (int i = 0; i < 4; i++) {
            // Four calls with offset 1 leave the origin at −186.5; the fifth moves it to 480 − 853
            // = −373.
            listener.offsetChange(1f, 0f, 0.25f, 0f, -1080, 0);
        }
        assertEquals((480 - 853) / 2f, background.origin.x, 0.001f);
        listener.offsetChange(1f, 0f, 0.25f, 0f, -1080, 0);
        assertEquals(480 - 853, background.origin.x, 0.001f);
        wallpaper.frames(1, 1 / 60f);
        // One frame moves position a tenth of the way from −186.5 towards −373: −186.5 + 0.1 ·
        // (−186.5) = −205.15.
        assertEquals(((480 - 853) - (480 - 853) / 2f) * 0.1f + (480 - 853) / 2f, background.position.x, 0.001f);
    }

    @Test
    public void dragsMoveTheBackgroundSixUnitsAMoveWithinTheDragLimit() throws Exception {
        Hosted wallpaper = started();
        InputProcessor touches = wallpaper.host.sensors.processor;
        ColoredSprite background = Hosted.get(wallpaper.listener, "background");
        // The limit is a quarter of the free width (93.25): 15 moves.
        touches.touchDown(100, 900, 0, 0);
        // Moves of 40 px from 140 to 1980 make 47 drags, far beyond the limit, yet the origin
        // stops at −186.5 + 90 = −96.5.
        for (int x = 140; x < 2000; x += 40) {
            touches.touchDragged(x, 900, 0);
        }
        assertEquals((480 - 853) / 2f + 15 * 6, background.origin.x, 0.001f);
    }

    @Test
    public void tiltAxesFollowTheDevicesNaturalOrientationAndRotation() throws Exception {
        Hosted wallpaper = started();
        wallpaper.host.sensors.accelerometerX = 5f;
        wallpaper.host.sensors.accelerometerY = 2f;
        wallpaper.frames(1, 1 / 60f);
        // Natural portrait with no rotation keeps the axes as read: (5, 2).
        assertEquals(new Vector2(5f, 2f), Hosted.get(wallpaper.listener, "gravity"));
        wallpaper.host.sensors.nativeOrientation = Input.Orientation.Landscape;
        wallpaper.frames(1, 1 / 60f);
        // Natural landscape maps the reading to (−y, x) = (−2, 5).
        assertEquals(new Vector2(-2f, 5f), Hosted.get(wallpaper.listener, "gravity"));
        wallpaper.host.sensors.rotation = 90;
        wallpaper.frames(1, 1 / 60f);
        // Adding a rotation of 90 on top of landscape gives (−5, −2).
        assertEquals(new Vector2(-5f, -2f), Hosted.get(wallpaper.listener, "gravity"));
    }
}
