package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/** The project's density, screen-size and package helpers. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The navigation bar's height from the system dimen, or 0 when the system has none. */
    public static int getNavigationBarHeight(Context context) {
        // getIdentifier returns 0 when the system defines no such dimen.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Opens an installed theme package through its launch activity, when it has one. */
    public static void openTheme(Context context, String packageName) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Dp to whole pixels at the context's density, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds half up for positive values: 10 dp at 2.625 gives 26.25 + 0.5, which
        // is 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        // This differs from dp2px only for negative values: -1 dp at 2.625 gives -3 here and -2
        // there.
        return Math.round(dp * metrics.density);
    }

    /** Asks the system to uninstall the package; the user confirms in the system's dialog. */
    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // NEW_TASK lets a context that is not an activity start the dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
