/*
 * Gives the CENTER snap position its behavior: a drag translates the crop window through the
 * shared Edge coordinates with no change in size. resize ignores aspectRatio and delegates to
 * alignEdges, so a center drag moves the window the same way with or without a fixed ratio.
 */
package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

final class CenterSnapper extends EdgeSnapper {
    CenterSnapper() {
        super((Edge) null, (Edge) null);
    }

    // moves the whole window so its center follows the touch point, then keeps it inside the rect
    void alignEdges(float x, float y, float snapRadius, Rect rect) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Example: left 100 and right 300 give center 200; a touch at x 250 gives offsetX 50, and
        // both horizontal edges shift by 50.
        float offsetX = x - (left + right) / 2.0F;
        float offsetY = y - (top + bottom) / 2.0F;
        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);
        // Only one side per axis is checked, and the opposite edge moves by the same amount
        // snapToRect returns, so width and height stay as they were.
        if (Edge.LEFT.isOutsideMargin(rect, snapRadius)) {
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(rect));
        } else if (Edge.RIGHT.isOutsideMargin(rect, snapRadius)) {
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(rect));
        }

        if (Edge.TOP.isOutsideMargin(rect, snapRadius)) {
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(rect));
        } else if (Edge.BOTTOM.isOutsideMargin(rect, snapRadius)) {
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(rect));
        }

    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        this.alignEdges(x, y, snapRadius, rect);
    }
}
