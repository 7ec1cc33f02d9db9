package com.liblauncher.freestyle.util;

import android.content.Context;

import com.welrovan.plauncher.R;

/**
 * The built-in free-style styles: 0 a rounded rectangle, 1 an oval, 2 a capsule.
 */
public final class FreeStyleFactory {
    public static final int STYLE_COUNT = 3;
    /**
     * One colour per style, in id order; must hold STYLE_COUNT entries.
     */
    private static final int[] COLORS = {R.color.freestyle_style_0, R.color.freestyle_style_1, R.color.freestyle_style_2};

    private FreeStyleFactory() {
    }

    /** The style for the id, or null for an id that names none. */
    public static FreeStyleStyle create(int styleId, Context context) {
        // Keeps the COLORS lookup within range.
        if (styleId < 0 || styleId >= STYLE_COUNT) {
            return null;
        }
        return new FreeStyleStyle(context, styleId, context.getResources().getColor(COLORS[styleId], null));
    }
}
