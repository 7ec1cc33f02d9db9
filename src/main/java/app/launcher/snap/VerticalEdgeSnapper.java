package app.launcher.snap;

import android.graphics.Rect;

import edge.EdgeSide;

/**
 * Drags the left or right edge; the height follows the new width, split evenly above and below.
 */
final class VerticalEdgeSnapper extends EdgeSnapper {
    private EdgeSide edge;

    VerticalEdgeSnapper(EdgeSide edge) {
        super((EdgeSide) null, edge);
        this.edge = edge;
    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        EdgeSide edge = this.edge;
        edge.adjustCoordinate(rect, x, y, snapRadius, aspectRatio);
        float left = EdgeSide.LEFT.getCoordinate();
        float top = EdgeSide.TOP.getCoordinate();
        float right = EdgeSide.RIGHT.getCoordinate();
        float bottom = EdgeSide.BOTTOM.getCoordinate();
        // stretch or shrink the top and bottom edges to keep the aspect ratio
        float difference = (right - left) / aspectRatio;
        // Example: width 300, ratio 1.5 and height 180 give (200 - 180) / 2 = 10 added above and
        // below.
        difference = (difference - (bottom - top)) / 2.0F;
        EdgeSide.TOP.setCoordinate(top - difference);
        EdgeSide.BOTTOM.setCoordinate(bottom + difference);
        // A side past the margin snaps, the other side shifts the opposite way, and the dragged
        // edge is recomputed; skipped when that would leave the rect.
        if (EdgeSide.TOP.isOutsideMargin(rect, snapRadius) && !edge.wouldBeOutOfBounds(EdgeSide.TOP, rect, aspectRatio)) {
            EdgeSide.BOTTOM.offset(-EdgeSide.TOP.snapToRect(rect));
            edge.adjustToAspectRatio(aspectRatio);
        }

        if (EdgeSide.BOTTOM.isOutsideMargin(rect, snapRadius) && !edge.wouldBeOutOfBounds(EdgeSide.BOTTOM, rect, aspectRatio)) {
            EdgeSide.TOP.offset(-EdgeSide.BOTTOM.snapToRect(rect));
            edge.adjustToAspectRatio(aspectRatio);
        }

    }
}
