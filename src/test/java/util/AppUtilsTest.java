/*
 * Checks AppUtils helpers under Robolectric. The tests cover swatch choice and lightening against
 * a dark background, snap handles picked from a touch on a crop window, daily usage-log files,
 * billing records, libGDX world sizing, and small numeric and segment helpers. Some tests set
 * global state first: setWindow writes the static Edge coordinates, and the world-size test
 * replaces Gdx.graphics with a proxy. The usage-log test writes to a real path and removes what it
 * created in a finally block.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

import app.launcher.snap.SnapPosition;

import com.android.billingclient.api.g_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.google.android.gms.internal.play_billing.zzfb;

import coroutines.Segment;
import coroutines.SegmentSentinel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * The background the contrast is measured against; a chosen swatch must reach at least 4.5:1
     * on it.
     */
    private static final int BACKGROUND = 0xFF303030;

    /**
     * Builds the Palette from given swatches, so no bitmap is analysed.
     */
    private static int pick(Swatch... swatches) {
        return AppUtils.pickReadableSwatch(Palette.from(Arrays.asList(swatches)));
    }

    /**
     * In the first call, the 80% weighting counts 110 as 88, below 100, so the other colour wins.
     * In the second call, 200 counts as 160 and wins.
     */
    @Test
    public void readableSwatchPrefersColourThenWeightedPopulation() {
        // too dark is skipped, a colour beats a light grey, and the amber band counts 80%
        assertEquals(0xFF4CAF50, pick(new Swatch(0xFF383838, 5000), new Swatch(0xFFEEEEEE, 1000),
                new Swatch(0xFF4CAF50, 100), new Swatch(0xFFFAC638, 110)));
        assertEquals(0xFFFAC638, pick(new Swatch(0xFF4CAF50, 100), new Swatch(0xFFFAC638, 200)));
        // When every swatch is too dark, a fixed light value is returned instead of the dark
        // swatch.
        assertEquals(0xFFF7F7F7, pick(new Swatch(0xFF383838, 100)));
    }

    @Test
    public void readableSwatchIsLightenedToTheContrastMinimum() {
        // A single mid-grey swatch falls short of the minimum, so it is lightened. The upper bound
        // 4.55 checks it stops just past 4.5.
        int color = pick(new Swatch(0xFF808080, 100));
        double contrast = ColorUtils.calculateContrast(color, BACKGROUND);
        assertTrue(contrast >= 4.5 && contrast < 4.55);
        assertTrue(Color.green(color) > 0x80);
    }

    @Test
    public void handleAtPicksCornersEdgesAndTheCenter() {
        // The Edge coordinates get the same bounds as the arguments, so both sources describe one
        // window.
        setWindow(100, 100, 300, 300);
        // With a tolerance of 10, (102, 98) lies within 10 of both the left edge 100 and the top
        // edge 100, so the corner wins.
        assertEquals(SnapPosition.TOP_LEFT, AppUtils.getHandleAt(102, 98, 100, 100, 300, 300, 10));
        assertEquals(SnapPosition.BOTTOM_RIGHT, AppUtils.getHandleAt(305, 295, 100, 100, 300, 300, 10));
        // (200, 95) is within 10 of the top edge and between the side edges, so TOP.
        assertEquals(SnapPosition.TOP, AppUtils.getHandleAt(200, 95, 100, 100, 300, 300, 10));
        assertEquals(SnapPosition.RIGHT, AppUtils.getHandleAt(295, 200, 100, 100, 300, 300, 10));
        assertEquals(SnapPosition.CENTER, AppUtils.getHandleAt(200, 200, 100, 100, 300, 300, 10));
        // (50, 50) is more than 10 outside every edge, so no handle is returned.
        assertNull(AppUtils.getHandleAt(50, 50, 100, 100, 300, 300, 10));
        // a window under 100 wide tests an inside touch for the center first
        setWindow(100, 100, 180, 180);
        // (140, 105) is within 10 of the top edge but inside the window, so on this 80-wide window
        // it counts as CENTER. (140, 95), just outside, is TOP.
        assertEquals(SnapPosition.CENTER, AppUtils.getHandleAt(140, 105, 100, 100, 180, 180, 10));
        assertEquals(SnapPosition.TOP, AppUtils.getHandleAt(140, 95, 100, 100, 180, 180, 10));
        // The legacy variant gives the same answer for the inside touch.
        assertEquals(SnapPosition.CENTER, AppUtils.getHandleAtLegacy(140, 105, 100, 100, 180, 180, 10));
    }

    private static void setWindow(float left, float top, float right, float bottom) {
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
    }

    @Test
    public void usageLogKeepsSevenDayFiles() throws Exception {
        // An absolute path, so the files go to this location on the machine running the JVM.
        File dir = new File("/data/data/com.example.application.usetime/files/event_log");
        File made = null; // the topmost folder that this test creates
        // Climbs until an existing ancestor is found; if dir already exists, made stays null and
        // cleanup deletes no folders.
        for (File d = dir; d != null && !d.exists(); d = d.getParentFile()) {
            made = d;
        }
        long firstDay = 4102444800000L; // 2100-01-01 UTC, after any real day file
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // A day file is named by that day's start in milliseconds plus ".txt"; 86400000 ms is
            // one day.
            files.add(new File(dir, (firstDay + i * 86400000L) + ".txt"));
        }
        try {
            for (int i = 0; i < 9; i++) {
                // One event per day, one second after the day starts, over nine days.
                AppUtils.logUsageEvent(firstDay + i * 86400000L + 1000, "com.example.app", 60, 1);
            }
            // A second event on the last day goes into the same file, so that file ends with two
            // lines.
            AppUtils.logUsageEvent(firstDay + 8 * 86400000L + 2000, "com.example.other", 30, 2);
            // This event is dated the first day, now older than the seven days kept, and must not
            // bring that day's file back.
            AppUtils.logUsageEvent(firstDay + 2000, "com.example.late", 30, 2);
            for (int i = 0; i < 2; i++) {
                assertFalse(files.get(i).exists());
            }
            for (int i = 2; i < 9; i++) {
                assertTrue(files.get(i).exists());
            }
            assertEquals(2, Files.readAllLines(files.get(8).toPath()).size());
        } finally {
            for (File file : files) {
                file.delete();
            }
            // Deletes dir and then each parent, stopping after made or at the first folder that
            // cannot be deleted, such as a non-empty one. The body is empty because the condition
            // does the work.
            for (File d = dir; made != null && d.delete() && !d.equals(made); d = d.getParentFile()) {
            }
        }
    }

    @Test
    public void billingRecordsHoldTheResultAndCodes() {
        // The first argument becomes result.reason and the second the event type; the code and
        // message given to g_2 appear in result.
        zzfb event = AppUtils.buildBillingEvent(3, 7, new g_2(6, "item unavailable"));
        assertEquals(6, event.result.responseCode);
        assertEquals("item unavailable", event.result.debugMessage);
        assertEquals(3, event.result.reason);
        assertEquals(7, event.type);
        assertEquals(5, AppUtils.buildBillingStatus(5).status);
    }

    @Test
    public void worldSizeFitsTheTargetInBothOrientations() {
        // The expected sizes keep the screen's aspect: 480/853 matches 1080/1920, and 500/800
        // equals 1200/1920.
        Gdx.graphics = screen(1080, 1920);
        AppUtils.setLandscape(false);
        AppUtils.computeWorldSize();
        assertEquals(480, AppUtils.worldWidth);
        assertEquals(853, AppUtils.worldHeight);
        // a landscape world on a view still reported in portrait swaps the sides first
        AppUtils.setLandscape(true);
        AppUtils.computeWorldSize();
        assertEquals(853, AppUtils.worldWidth);
        assertEquals(480, AppUtils.worldHeight);
        Gdx.graphics = screen(1200, 1920);
        AppUtils.setLandscape(false);
        AppUtils.computeWorldSize();
        assertEquals(500, AppUtils.worldWidth);
        assertEquals(800, AppUtils.worldHeight);
    }

    private static Graphics screen(int width, int height) {
        // Only getWidth and getHeight are expected to be called; any other method would also
        // receive the height.
        return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class},
                (proxy, method, args) -> method.getName().equals("getWidth") ? width : height);
    }

    @Test
    public void smallHelpers() {
        // Each expected entry is a matrix row times the vector: 1, then 2·2 = 4, then 1 + 2 + 3 =
        // 6.
        assertArrayEquals(new double[]{1, 4, 6},
                AppUtils.multiplyVector(new double[]{1, 2, 3}, new double[][]{{1, 0, 0}, {0, 2, 0}, {1, 1, 1}}), 0);
        assertTrue(AppUtils.allowsRequestBody("POST"));
        assertFalse(AppUtils.allowsRequestBody("GET"));
        assertFalse(AppUtils.allowsRequestBody("HEAD"));
        // Clamps into 0..max: 5 becomes 3 and -2 becomes 0.
        assertEquals(3, AppUtils.clampNonNegative(5, 3));
        assertEquals(0, AppUtils.clampNonNegative(-2, 3));
        // Halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3, AppUtils.roundToInt(2.5F));
        assertEquals(-3, AppUtils.roundToInt(-2.5F));
        assertEquals(2, AppUtils.roundToInt(2.4F));
        Segment segment = new Segment();
        // A real segment comes back as the same object, while the sentinel marker makes asSegment
        // throw IllegalStateException.
        assertSame(segment, AppUtils.asSegment(segment));
        assertFalse(AppUtils.isSentinel(segment));
        assertTrue(AppUtils.isSentinel(SegmentSentinel.marker()));
        try {
            AppUtils.asSegment(SegmentSentinel.marker());
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
