package app.launcher.snap;

import android.graphics.Rect;

import edge.EdgeSide;

/**
 * Moves the window without resizing it; it owns no edges, so both edges passed to the base are
 * null.
 */
final class CenterSnapper extends EdgeSnapper {
    CenterSnapper() {
        super((EdgeSide) null, (EdgeSide) null);
    }

    // moves the whole window so its center follows the touch point, then keeps it inside the rect
    void alignEdges(float x, float y, float snapRadius, Rect rect) {
        float left = EdgeSide.LEFT.getCoordinate();
        float top = EdgeSide.TOP.getCoordinate();
        float right = EdgeSide.RIGHT.getCoordinate();
        float bottom = EdgeSide.BOTTOM.getCoordinate();
        // Example: left 100, right 300 and x 250 give offsetX 250 - 200 = 50.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;
        EdgeSide.LEFT.offset(offsetX);
        EdgeSide.TOP.offset(offsetY);
        EdgeSide.RIGHT.offset(offsetX);
        EdgeSide.BOTTOM.offset(offsetY);
        // Left wins over right and top over bottom: only one edge per axis snaps, and its partner
        // is offset by what snapToRect returns.
        if (EdgeSide.LEFT.isOutsideMargin(rect, snapRadius)) {
            EdgeSide.RIGHT.offset(EdgeSide.LEFT.snapToRect(rect));
        } else if (EdgeSide.RIGHT.isOutsideMargin(rect, snapRadius)) {
            EdgeSide.LEFT.offset(EdgeSide.RIGHT.snapToRect(rect));
        }

        if (EdgeSide.TOP.isOutsideMargin(rect, snapRadius)) {
            EdgeSide.BOTTOM.offset(EdgeSide.TOP.snapToRect(rect));
        } else if (EdgeSide.BOTTOM.isOutsideMargin(rect, snapRadius)) {
            EdgeSide.TOP.offset(EdgeSide.BOTTOM.snapToRect(rect));
        }

    }

    /**
     * The aspect ratio is ignored here; resizing the center only moves the window.
     */
    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        this.alignEdges(x, y, snapRadius, rect);
    }
}
