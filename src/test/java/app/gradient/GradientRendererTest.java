/*
 * Runs the gradient wallpaper inside a 1000 by 2000 Hosted surface and reads its private offsets
 * and time fields to check how frames move them.
 */
package app.gradient;

import static org.junit.Assert.assertEquals;

import gdxhost.Hosted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientRendererTest {

    @Test
    public void pointersShareOneBouncingXAndTimeAdvances() throws Exception {
        Hosted wallpaper = new Hosted(GradientWallpaperService.class, 1000, 2000);
        wallpaper.listener.create();
        float[] offsets = Hosted.get(wallpaper.listener, "offsets");
        assertEquals(800f, offsets[0], 0f);
        assertEquals(750f, offsets[2], 0f);
        assertEquals(300f, offsets[3], 0f);

        // One frame of 1/60 s moves offsets[0] off 800 to offsets[2]'s 750 plus 0.1, and time
        // advances by 0.001.
        wallpaper.frames(1, 1 / 60f);
        assertEquals(750.1f, offsets[0], 0.001f);
        assertEquals(offsets[0], offsets[2], 0f);
        assertEquals(0.001f, (float) Hosted.get(wallpaper.listener, "time"), 0.00001f);

        // Set 0.05 short of the 1000 width so the next frames reach the edge; after two frames it
        // reads 999.75, below where it started.
        offsets[2] = 999.95f;
        wallpaper.frames(2, 1 / 60f);
        assertEquals(999.75f, offsets[2], 0.001f);
        assertEquals(offsets[2], offsets[0], 0f);
    }
}
