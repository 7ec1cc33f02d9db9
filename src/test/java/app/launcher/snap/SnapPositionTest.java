/*
 * Drives SnapPosition.resize and align against the static coordinates of the four Edge values,
 * which act as one shared crop window. Each case first sets all four edges and then reads them
 * back. The arguments are the image bounds, the touch point, the width-over-height ratio and the
 * snap distance.
 */
package app.launcher.snap;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapPositionTest {
    private static final float SNAP = 6;

    private static void window(float left, float top, float right, float bottom) {
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
    }

    private static void assertWindow(float left, float top, float right, float bottom) {
        assertEquals(left, Edge.LEFT.getCoordinate(), 0.01);
        assertEquals(top, Edge.TOP.getCoordinate(), 0.01);
        assertEquals(right, Edge.RIGHT.getCoordinate(), 0.01);
        assertEquals(bottom, Edge.BOTTOM.getCoordinate(), 0.01);
    }

    @Test
    public void resizeFollowsTheTouchAndKeepsTheRatio() {
        Rect image = new Rect(0, 0, 1000, 1000);
        // a corner: the limiting edge follows the touch, the other one follows the ratio
        window(100, 100, 300, 200);
        // A touch at y 260 gives height 160 and width 320, so right becomes 420; a touch at x 400
        // would give only width 300.
        SnapPosition.BOTTOM_RIGHT.resize(image, 400, 260, 2, SNAP);
        assertWindow(100, 100, 420, 260);
        // an edge: the other axis grows evenly on both sides
        window(100, 100, 300, 200);
        // A touch at y 50 gives height 150, so width 300 is spread around center x 200, from 50 to
        // 350.
        SnapPosition.TOP.resize(image, 500, 50, 2, SNAP);
        assertWindow(50, 50, 350, 200);
        window(100, 100, 300, 200);
        // A touch at x 60 gives width 240, so height 120 is spread around center y 150, from 90 to
        // 210.
        SnapPosition.LEFT.resize(image, 60, 500, 2, SNAP);
        assertWindow(60, 90, 300, 210);
    }

    @Test
    public void resizeSnapsToTheImageBoundsAndStaysInside() {
        Rect image = new Rect(0, 0, 400, 300);
        window(100, 100, 250, 200);
        // 398 and 296 lie within 6 of 400 and 300, so both edges snap, and 300 by 200 keeps the
        // ratio 1.5.
        SnapPosition.BOTTOM_RIGHT.resize(image, 398, 296, 1.5F, SNAP);
        assertWindow(100, 100, 400, 300);
        // the width that the new height asks for is cut at both sides, and the height follows
        window(50, 100, 350, 200);
        // Height 180 asks for width 540, that is -70 to 470 around x 200; cut to 0 to 400, the
        // height becomes 400/3, so top is 200 - 133.33 = 66.67.
        SnapPosition.TOP.resize(image, 200, 20, 3, SNAP);
        assertWindow(0, 66.67F, 400, 200);
    }

    @Test
    public void alignMovesEdgesFreelyAndTheCenterKeepsTheSize() {
        Rect image = new Rect(0, 0, 400, 300);
        window(100, 100, 250, 200);
        // No ratio applies here: right snaps to 400 and bottom moves to 150.
        SnapPosition.BOTTOM_RIGHT.align(398, 150, SNAP, image);
        assertWindow(100, 100, 400, 150);
        window(100, 100, 250, 200);
        // The 150 by 100 window centered on (50, 150) would start at -25, so it is pushed to 0 and
        // keeps its size.
        SnapPosition.CENTER.align(50, 150, SNAP, image);
        assertWindow(0, 100, 150, 200);
    }
}
