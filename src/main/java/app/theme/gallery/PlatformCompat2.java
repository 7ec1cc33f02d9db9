/*
 * Static one-call wrappers around platform APIs. Each method either reads one value from the
 * object it is given (a transport flag, an errno, a bundle key) or applies one fixed setting to
 * it. They keep no state and need no call order.
 */
package app.theme.gallery;

import android.app.job.JobInfo;
import android.graphics.drawable.Drawable;
import android.net.NetworkCapabilities;
import android.os.PersistableBundle;
import android.system.ErrnoException;
import android.view.View;
import android.view.Window;

public final class PlatformCompat2 {
    public static boolean hasCellularTransport(NetworkCapabilities caps) {
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static void applyStatusBarColor(Window window) {
        window.setStatusBarColor(0xFF3FAAEF);
    }

    public static int getErrno(ErrnoException e) {
        return e.errno;
    }

    public static void disableNestedScrolling(View view) {
        view.setNestedScrollingEnabled(false);
    }

    public static void setRequiresCharging(JobInfo.Builder builder) {
        builder.setRequiresCharging(true);
    }

    public static void clearTint(Drawable drawable) {
        drawable.setTintList(null);
    }

    /**
     * Only the key's presence is tested, not the value stored under it.
     */
    public static boolean hasExtraLongLived(PersistableBundle extras) {
        return extras.containsKey("extraLongLived");
    }
}
