/*
 * Places children left to right in rows and starts a new row when the next child would pass the
 * available width. onMeasure measures each child with no width limit and adds up the rows to get
 * its own size. onLayout repeats the same wrapping from the measured sizes, so the two loops must
 * stay in step. Within this class, selectedIndex and noneSelected are only initialised.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its tag views out in rows, wrapping to a new row when one is full; one tag may be selected. */
public class FlowLayout extends ViewGroup {
    /** Index of the selected tag as text, or null. */
    public String selectedIndex;
    public boolean noneSelected = true;
    private final int gap;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 8 dp, used both between tags and between rows, for example 24 pixels at
        // density 3.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // When the width is unspecified there is no limit, so every child stays in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            // The x > 0 check puts a child wider than the row on a row of its own, instead of
            // leaving an empty row before it.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // x runs one gap past the last child, and width takes it back off. For example, tags
            // 100 and 60 wide with a gap of 24 make x 124 and then 208, giving a width of 184.
            x += child.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right limit for children in the view's own coordinates.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, with the left padding added to both sides.
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
