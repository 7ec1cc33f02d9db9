/*
 * Handles drags on the left or right edge under a fixed aspect ratio: the dragged edge follows the
 * touch, then top and bottom are spread evenly about their middle to match the new width.
 */
package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

final class VerticalEdgeSnapper extends EdgeSnapper {
    private Edge edge;

    VerticalEdgeSnapper(Edge edge) {
        super((Edge) null, edge);
        this.edge = edge;
    }

    void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        Edge edge = this.edge;
        edge.adjustCoordinate(x, y, rect, snapRadius, aspectRatio);
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // stretch or shrink the top and bottom edges to keep the aspect ratio
        float difference = (right - left) / aspectRatio;
        // Example: width 300 at ratio 1.5 needs height 200; at height 180 the difference is 10, so
        // top moves up 10 and bottom moves down 10.
        difference = (difference - (bottom - top)) / 2.0F;
        Edge.TOP.setCoordinate(top - difference);
        Edge.BOTTOM.setCoordinate(bottom + difference);
        // When a side snaps to the rect, the opposite side moves the same distance the other way
        // and the dragged edge is refitted to the ratio; this is skipped when
        // isNewRectangleOutOfBounds reports the result would leave the rect.
        if (Edge.TOP.isOutsideMargin(rect, snapRadius) && !edge.isNewRectangleOutOfBounds(Edge.TOP, rect, aspectRatio)) {
            Edge.BOTTOM.offset(-Edge.TOP.snapToRect(rect));
            edge.adjustCoordinate(aspectRatio);
        }

        if (Edge.BOTTOM.isOutsideMargin(rect, snapRadius) && !edge.isNewRectangleOutOfBounds(Edge.BOTTOM, rect, aspectRatio)) {
            Edge.TOP.offset(-Edge.BOTTOM.snapToRect(rect));
            edge.adjustCoordinate(aspectRatio);
        }

    }
}
