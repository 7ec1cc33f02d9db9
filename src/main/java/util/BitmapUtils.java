package util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap file helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Writes the bitmap to the path as PNG, making its folder; a failed write leaves no file. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // The path must include a folder, because a bare file name has no parent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Removes a partly written file.
            file.delete();
        }
    }
}
