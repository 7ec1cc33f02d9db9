package app.launcher.snap;

import android.graphics.Rect;

import edge.EdgeSide;

/**
 * Each constant holds one snapper for the enum's lifetime. All of them read and write the shared
 * EdgeSide coordinates, so calls on different constants affect one another.
 */
public enum SnapPosition {
    TOP_LEFT(new CornerSnapper(EdgeSide.TOP, EdgeSide.LEFT)),
    TOP_RIGHT(new CornerSnapper(EdgeSide.TOP, EdgeSide.RIGHT)),
    BOTTOM_LEFT(new CornerSnapper(EdgeSide.BOTTOM, EdgeSide.LEFT)),
    BOTTOM_RIGHT(new CornerSnapper(EdgeSide.BOTTOM, EdgeSide.RIGHT)),
    LEFT(new VerticalEdgeSnapper(EdgeSide.LEFT)),
    TOP(new HorizontalEdgeSnapper(EdgeSide.TOP)),
    RIGHT(new VerticalEdgeSnapper(EdgeSide.RIGHT)),
    BOTTOM(new HorizontalEdgeSnapper(EdgeSide.BOTTOM)),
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
