/*
 * Static one-call wrappers over Context, Icon, View, NetworkSecurityPolicy and
 * StaticLayout.Builder methods. Each takes the receiver as a parameter and passes any result
 * straight back.
 */
package app.platform;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.hardware.display.DisplayManager;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.view.View;

/**
 * Thin wrappers around platform calls.
 */
public final class ApiCompat {

    /**
     * Resolved against the context's theme; an unknown id throws Resources.NotFoundException.
     */
    public static int resolveColor(int res, Context context) {
        return context.getColor(res);
    }

    /**
     * Checks READ_MEDIA_IMAGES.
     * @return PERMISSION_GRANTED or PERMISSION_DENIED
     */
    public static int checkReadMediaImages(android.content.Context context) {
        return context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES");
    }

    /**
     * Arguments come in the reverse order of Icon.createWithResource: the resource id first, then
     * the package name.
     */
    public static Icon createIconFromResource(int resId, String packageName) {
        return Icon.createWithResource(packageName, resId);
    }

    /**
     * directions is a mask of View.SCROLL_INDICATOR_* flags, and it replaces whatever indicators
     * were set before.
     */
    public static void applyScrollIndicators(int directions, View target) {
        target.setScrollIndicators(directions);
    }

    // The result is not used.
    public static void checkCleartextTraffic(NetworkSecurityPolicy policy) {
        policy.isCleartextTrafficPermitted();
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE.
     * @return PERMISSION_GRANTED or PERMISSION_DENIED
     */
    public static int checkWriteStorage(android.content.Context context) {
        return context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * This method and getActivityManager look the service up by class and return it as Object, so
     * callers must cast. The result can be null when the service is unavailable.
     */
    public static Object getDisplayManager(Context context) {
        return context.getSystemService(DisplayManager.class);
    }

    public static Object getActivityManager(Context context) {
        return context.getSystemService(ActivityManager.class);
    }


}
