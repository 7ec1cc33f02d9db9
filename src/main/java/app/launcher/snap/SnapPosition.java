package app.launcher.snap;

import android.graphics.Rect;

import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Each constant holds one snapper for the enum's lifetime. All of them read and write the shared
 * Edge coordinates, so calls on different constants affect one another.
 */
public enum SnapPosition {
    TOP_LEFT(new CornerSnapper(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerSnapper(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerSnapper(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerSnapper(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeSnapper(Edge.LEFT)),
    TOP(new HorizontalEdgeSnapper(Edge.TOP)),
    RIGHT(new VerticalEdgeSnapper(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeSnapper(Edge.BOTTOM)),
    /**
     * CENTER moves the window instead of resizing it.
     */
    CENTER(new CenterSnapper());

    private EdgeSnapper behavior;

    private SnapPosition(EdgeSnapper behavior) {
        this.behavior = behavior;
    }

    public final void align(float x, float y, float snapRadius, Rect rect) {
        this.behavior.alignEdges(x, y, snapRadius, rect);
    }

    public final void resize(Rect rect, float x, float y, float aspectRatio, float snapRadius) {
        this.behavior.resize(rect, x, y, aspectRatio, snapRadius);
    }
}
