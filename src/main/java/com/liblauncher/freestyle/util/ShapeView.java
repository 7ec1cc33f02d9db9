/*
 * Draws a widget preview from a FreeStyleStyle. rebuild() works out the square slots from the apps
 * count and the view size, and it runs again when the style is set or the size changes. onDraw()
 * fills the shape, then paints each slot with the icon the style holds for that slot number and
 * its label, or a pale circle when there is no icon.
 */
package com.liblauncher.freestyle.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a free-style widget: the style's shape, and in it one slot per app (its icon and label, or
 * an empty circle while no app is placed there), in one row up to four apps, else two rows.
 */
public class ShapeView extends View {
    /**
     * Only a FreeStyleStyle is drawn or laid out; any other ShapeStyle leaves the view blank.
     */
    ShapeStyle style;
    /**
     * Ranges from 0 to 1 and is scaled to 0–255 when the shape is painted.
     */
    float shapeAlpha = 1f;
    private final ArrayList<RectF> slots = new ArrayList<>();
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A look of the widget, with the widget's settings. */
    public interface ShapeStyle {
        void init();

        void prepare();

        void refresh();

        void setAppsCount(int count);

        void setApps(ArrayList apps);

        void setShowLabels(boolean show);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels are 12 scaled pixels high, so they follow the user's font size.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShapeStyle(ShapeStyle style) {
        this.style = style;
        rebuild();
    }

    public void setShapeAlpha(float alpha) {
        shapeAlpha = alpha;
    }

    /** Lays the slots out again for the style's apps count and the view's size. */
    public void rebuild() {
        slots.clear();
        // Until the view has a size there are no slots. onSizeChanged() calls rebuild() again once
        // the size is known.
        if (!(style instanceof FreeStyleStyle) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int count = ((FreeStyleStyle) style).appsCount;
        int rows = count > 4 ? 2 : 1;
        // Takes the columns as the apps count divided by the rows, rounded up. Six apps give 2
        // rows of 3; a 300×200 view then has 100×100 cells and 50-pixel icons. A count of 0 gives
        // one column and no slots.
        int columns = Math.max(1, (count + rows - 1) / rows);
        float cellWidth = (float) getWidth() / columns;
        float cellHeight = (float) getHeight() / rows;
        float icon = Math.min(cellWidth, cellHeight) * 0.5f;
        for (int i = 0; i < count; i++) {
            float cx = cellWidth * (i % columns + 0.5f);
            // 0.45 puts each icon centre slightly above the middle of its cell, leaving room for
            // the label underneath. Slot 4 of the six-app example is centred at (150, 145).
            float cy = cellHeight * (i / columns + 0.45f);
            slots.add(new RectF(cx - icon / 2, cy - icon / 2, cx + icon / 2, cy + icon / 2));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rebuild();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(style instanceof FreeStyleStyle)) {
            return;
        }
        FreeStyleStyle s = (FreeStyleStyle) style;
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(s.color);
        paint.setAlpha(Math.round(255 * shapeAlpha));
        // Takes half the shorter side. The capsule uses all of it as the corner radius; the
        // rounded rectangle uses the ratio, so 0.2 on a 200-pixel-high view gives 20 pixels.
        float half = Math.min(getWidth(), getHeight()) / 2f;
        if (s.shape == 1) {
            canvas.drawOval(bounds, paint);
        } else {
            float radius = s.shape == 2 ? half : half * s.cornerRatio;
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
        // setColor replaces the shape's alpha too, so slots are always drawn in translucent white
        // whatever shapeAlpha is.
        paint.setColor(0x66FFFFFF);
        for (int i = 0; i < slots.size(); i++) {
            RectF slot = slots.get(i);
            // Icons are looked up by slot number. The style stores them under each app's index, so
            // an app appears in the slot equal to its index.
            Drawable icon = s.icons.get(i);
            if (icon == null) {
                canvas.drawOval(slot, paint);
                continue;
            }
            icon.setBounds(Math.round(slot.left), Math.round(slot.top), Math.round(slot.right), Math.round(slot.bottom));
            icon.draw(canvas);
            CharSequence label = s.labels.get(i);
            if (s.showLabels && label != null) {
                // ascent() is negative, so the baseline lands one text height plus 2 pixels below
                // the icon and the text sits just under it.
                canvas.drawText(label.toString(), slot.centerX(), slot.bottom - textPaint.ascent() + 2, textPaint);
            }
        }
    }
}
