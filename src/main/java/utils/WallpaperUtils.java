package utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.WindowManager;

import java.io.IOException;

/** Sets the device wallpaper through the system's WallpaperManager. */
public final class WallpaperUtils {
    private WallpaperUtils() {
    }

    /** The display's full size in pixels. */
    public static PointF getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        // getRealSize includes the system bars, unlike getSize.
        windowManager.getDefaultDisplay().getRealSize(size);
        return new PointF(size.x, size.y);
    }

    /** The bitmap scaled, keeping its aspect, so that it covers the given size. */
    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size) {
        // The larger ratio covers both sides. For 1000x1000 on 1080x1920, the scale is max(1.08,
        // 1.92) = 1.92, giving 1920x1920.
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        // A floor of 1 keeps createScaledBitmap from getting a zero side, which it rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Sets the home screen's wallpaper. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size) {
        setWallpaperWithFlag(context, bitmap, size, WallpaperManager.FLAG_SYSTEM);
    }

    /** Sets the wallpaper for the given WallpaperManager flag (FLAG_SYSTEM or FLAG_LOCK). */
    public static void setWallpaperWithFlag(Context context, Bitmap bitmap, PointF size, int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            // The casts truncate fractional sizes.
            manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            // A null crop hint uses the whole bitmap; true allows the wallpaper to be backed up.
            manager.setBitmap(bitmap, null, true, which);
        } catch (IOException e) {
            // A failed set is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    /** Nothing in the app waits to hear of a new wallpaper, so there is no one to tell. */
    public static void notifyWallpaperChanged(Context context) {
    }
}
