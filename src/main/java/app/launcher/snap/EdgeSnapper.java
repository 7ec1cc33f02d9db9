package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.EdgePair;
import com.edmodo.cropper.cropwindow.edge.Edge;

abstract class EdgeSnapper {
    /**
     * One shared pair is rewritten and returned by every pickEdges call, so read it before calling
     * again.
     */
    private EdgePair edgePair;
    // the top or bottom edge moved by this snapper, or null
    private Edge edge1;
    // the left or right edge moved by this snapper, or null
    private Edge edge2;

    EdgeSnapper(Edge edge1, Edge edge2) {
        this.edge1 = edge1;
        this.edge2 = edge2;
        this.edgePair = new EdgePair(edge1, edge2);
    }

    // orders the edges so the one limiting the aspect ratio comes first
    final EdgePair pickEdges(float x, float y, float aspectRatio) {
        float left = this.edge2 == Edge.LEFT ? x : Edge.LEFT.getCoordinate();
        float top = this.edge1 == Edge.TOP ? y : Edge.TOP.getCoordinate();
        float right = this.edge2 == Edge.RIGHT ? x : Edge.RIGHT.getCoordinate();
        float bottom = this.edge1 == Edge.BOTTOM ? y : Edge.BOTTOM.getCoordinate();
        // Example: a box 400 wide and 200 high with ratio 1.5 gives 2 > 1.5, so edge2 leads. A
        // zero height gives Infinity, or NaN when the width is also zero, which picks edge1.
        if ((right - left) / (bottom - top) > aspectRatio) {
            this.edgePair.primary = this.edge2;
            this.edgePair.secondary = this.edge1;
        } else {
            this.edgePair.primary = this.edge1;
            this.edgePair.secondary = this.edge2;
        }

        return this.edgePair;
    }

    /**
     * Uses the order from the last pickEdges call, or the constructor's order. Null edges are
     * skipped, and a fixed ratio of 1.0 replaces the caller's.
     */
    void alignEdges(float x, float y, float snapRadius, Rect rect) {
        Edge primary = this.edgePair.primary;
        Edge secondary = this.edgePair.secondary;
        if (primary != null) {
            primary.adjustCoordinate(x, y, rect, snapRadius, 1.0F);
        }

        if (secondary != null) {
            secondary.adjustCoordinate(x, y, rect, snapRadius, 1.0F);
        }

    }

    abstract void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius);
}
