package com.welrovan.cropper.cropwindow;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.HandleUtil;

import app.launcher.snap.SnapPosition;
import util.AppUtils;

/**
 * The crop window over the image. Drawing and the shared edge coordinates come from the cropper
 * library's overlay; a touch picks a handle with AppUtils.getHandleAt, and a drag moves or
 * resizes the window through that SnapPosition, snapping the edges to the image bounds.
 */
public class CropOverlayView extends com.edmodo.cropper.cropwindow.CropOverlayView {
    /**
     * Touch distance within which a handle is taken, from the cropper library.
     */
    private final float handleRadius;
    private final float snapRadius;
    private Rect bitmapRect;
    private boolean fixedRatio;
    private float aspectRatio = 1.0F;
    private SnapPosition pressed;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = HandleUtil.getTargetRadius(context);
        // 6 dp in pixels, e.g. 18 px at density 3.
        snapRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0F,
                context.getResources().getDisplayMetrics());
    }

    /**
     * True when the window is large enough for guidelines: then an inside touch near an edge
     * takes the edge rather than the center.
     */
    public static boolean checkEdgesFirst() {
        return showGuidelines();
    }

    @Override
    public void setBitmapRect(Rect rect) {
        // Kept here as well, because the drag handlers snap against it.
        bitmapRect = rect;
        super.setBitmapRect(rect);
    }

    @Override
    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        super.setInitialAttributeValues(guidelines, fixAspectRatio, aspectRatioX, aspectRatioY);
        fixedRatio = fixAspectRatio;
        // Float division, so 16 and 9 give about 1.78; a zero Y gives infinity rather than an
        // exception.
        aspectRatio = (float) aspectRatioX / aspectRatioY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The window is laid out over the image once its bounds are known.
        if (bitmapRect != null) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declined so the parent gets the touch while the view is disabled or has no image bounds.
        if (!isEnabled() || bitmapRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = AppUtils.getHandleAt(x, y, Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                        Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), handleRadius);
                // A down that misses every handle is not consumed, so no moves of that gesture
                // follow.
                return pressed != null;
            case MotionEvent.ACTION_MOVE:
                if (pressed == null) {
                    return false;
                }
                // With a fixed ratio the drag resizes at aspectRatio; otherwise each edge moves
                // freely.
                if (fixedRatio) {
                    pressed.resize(bitmapRect, x, y, aspectRatio, snapRadius);
                } else {
                    pressed.align(x, y, snapRadius, bitmapRect);
                }
                // From the first move on, the parent cannot take the drag over, e.g. to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared, so only a new down can start another drag.
                pressed = null;
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
