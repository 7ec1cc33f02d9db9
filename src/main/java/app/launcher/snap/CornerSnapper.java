/*
 * Resizes the window from a dragged corner under a fixed aspect ratio: pickEdges decides which of
 * the two edges follows the touch, and the other is then fitted to the ratio.
 */
package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.EdgePair;
import com.edmodo.cropper.cropwindow.edge.Edge;

final class CornerSnapper extends EdgeSnapper {
    CornerSnapper(Edge horizontalEdge, Edge verticalEdge) {
        super(horizontalEdge, verticalEdge);
    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        EdgePair pair = this.pickEdges(x, y, aspectRatio);
        Edge primary = pair.primary;
        Edge secondary = pair.secondary;
        primary.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        secondary.adjustCoordinate(aspectRatio);
        // If the fitted edge crosses the rect, it is snapped to it and the primary is fitted to
        // the ratio instead.
        if (secondary.isOutsideMargin(rect, snapRadius)) {
            secondary.snapToRect(rect);
            primary.adjustCoordinate(aspectRatio);
        }

    }
}
