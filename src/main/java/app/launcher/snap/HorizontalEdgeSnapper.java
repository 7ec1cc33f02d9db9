/*
 * Handles drags on the top or bottom edge under a fixed aspect ratio: the dragged edge follows the
 * touch, then left and right are spread evenly about their middle to match the new height.
 */
package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

final class HorizontalEdgeSnapper extends EdgeSnapper {
    private Edge edge;

    HorizontalEdgeSnapper(Edge edge) {
        super(edge, (Edge)null);
        this.edge = edge;
    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        Edge edge = this.edge;
        edge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        // widen or narrow the left and right edges to keep the aspect ratio
        float difference = (Edge.BOTTOM.getCoordinate() - top) * aspectRatio;
        // Example: height 200 at ratio 1.5 needs width 300; at width 260 the difference is 20, so
        // left moves out 20 and right moves out 20.
        difference = (difference - (right - left)) / 2.0F;
        Edge.LEFT.setCoordinate(left - difference);
        Edge.RIGHT.setCoordinate(right + difference);
        // When a side snaps to the rect, the opposite side moves the same distance the other way
        // and the dragged edge is refitted to the ratio; this is skipped when
        // isNewRectangleOutOfBounds reports the result would leave the rect.
        if (Edge.LEFT.isOutsideMargin(rect, snapRadius) && !edge.isNewRectangleOutOfBounds(Edge.LEFT, rect, aspectRatio)) {
            Edge.RIGHT.offset(-Edge.LEFT.snapToRect(rect));
            edge.adjustCoordinate(aspectRatio);
        }

        if (Edge.RIGHT.isOutsideMargin(rect, snapRadius) && !edge.isNewRectangleOutOfBounds(Edge.RIGHT, rect, aspectRatio)) {
            Edge.LEFT.offset(-Edge.RIGHT.snapToRect(rect));
            edge.adjustCoordinate(aspectRatio);
        }

    }
}
