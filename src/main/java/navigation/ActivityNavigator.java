package navigation;

import android.app.Activity;
import android.content.Intent;

import com.welrovan.theme.store.WallpaperTabActivity;

/** Starts an app screen by its code. */
public final class ActivityNavigator {
    /** Code of the wallpaper gallery: the store's Wallpaper tab. */
    public static final int WALLPAPER_GALLERY = 3;

    private ActivityNavigator() {
    }

    public static void navigate(Activity activity, int which) {
        // Any other code does nothing: no screen starts and nothing is reported.
        if (which == WALLPAPER_GALLERY) {
            activity.startActivity(new Intent(activity, WallpaperTabActivity.class));
        }
    }
}
