package app.launcher.snap;

import android.graphics.Rect;

import edge.EdgeSide;

/**
 * Drags the top or bottom edge; the width follows the new height, split evenly between left and
 * right.
 */
final class HorizontalEdgeSnapper extends EdgeSnapper {
    private EdgeSide edge;

    HorizontalEdgeSnapper(EdgeSide edge) {
        super(edge, (EdgeSide)null);
        this.edge = edge;
    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        EdgeSide edge = this.edge;
        edge.adjustCoordinate(rect, x, y, snapRadius, aspectRatio);
        float left = EdgeSide.LEFT.getCoordinate();
        float top = EdgeSide.TOP.getCoordinate();
        float right = EdgeSide.RIGHT.getCoordinate();
        // widen or narrow the left and right edges to keep the aspect ratio
        float difference = (EdgeSide.BOTTOM.getCoordinate() - top) * aspectRatio;
        // Example: height 200, ratio 1.5 and width 240 give (300 - 240) / 2 = 30 added on each
        // side.
        difference = (difference - (right - left)) / 2.0F;
        EdgeSide.LEFT.setCoordinate(left - difference);
        EdgeSide.RIGHT.setCoordinate(right + difference);
        // A side past the margin snaps, the other side shifts the opposite way, and the dragged
        // edge is recomputed; skipped when that would leave the rect.
        if (EdgeSide.LEFT.isOutsideMargin(rect, snapRadius) && !edge.wouldBeOutOfBounds(EdgeSide.LEFT, rect, aspectRatio)) {
            EdgeSide.RIGHT.offset(-EdgeSide.LEFT.snapToRect(rect));
            edge.adjustToAspectRatio(aspectRatio);
        }

        if (EdgeSide.RIGHT.isOutsideMargin(rect, snapRadius) && !edge.wouldBeOutOfBounds(EdgeSide.RIGHT, rect, aspectRatio)) {
            EdgeSide.LEFT.offset(-EdgeSide.RIGHT.snapToRect(rect));
            edge.adjustToAspectRatio(aspectRatio);
        }

    }
}
