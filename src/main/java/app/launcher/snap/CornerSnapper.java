package app.launcher.snap;

import android.graphics.Rect;

import edge.EdgePair;
import edge.EdgeSide;

final class CornerSnapper extends EdgeSnapper {
    CornerSnapper(EdgeSide horizontalEdge, EdgeSide verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    /**
     * The primary edge follows the touch and the secondary is derived from the ratio; if that
     * crosses the margin, it snaps and the primary is recomputed.
     */
    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        EdgePair pair = this.pickEdges(x, y, aspectRatio);
        EdgeSide primary = pair.primary;
        EdgeSide secondary = pair.secondary;
        primary.adjustCoordinate(rect, x, y, snapRadius, aspectRatio);
        secondary.adjustToAspectRatio(aspectRatio);
        if (secondary.isOutsideMargin(rect, snapRadius)) {
            secondary.snapToRect(rect);
            primary.adjustToAspectRatio(aspectRatio);
        }

    }
}
