package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes bitmaps sampled down to about the size of the cell that shows them. */
public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** The file sampled to about reqWidth x reqHeight; null when it is missing or can't be decoded. */
    public static Bitmap decodeFile(int reqWidth, int reqHeight, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass fills in outWidth and outHeight without allocating pixels. For a
        // missing file they stay unset, so the sample stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resource sampled the same way; null for id 0 or an undecodable resource. */
    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // A zero or negative request decodes at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles while both halved sides still reach the request. For 4000x3000 asked at
            // 1000x750: 2, then 4, then stop at 500 < 1000, so the result is 1000x750.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
