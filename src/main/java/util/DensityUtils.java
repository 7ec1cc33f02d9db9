package util;

import android.util.DisplayMetrics;

/**
 * The project's density helper: dp to pixels.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(dp * metrics.density);
    }
}
