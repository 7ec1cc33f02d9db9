/*
 * Wraps one bitmap and scales it to whatever bounds it is given. A single paint carries bitmap
 * filtering, alpha and any colour filter.
 */
package com.p.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A Drawable that draws one Bitmap into its bounds; used for app icons.
 */
public class FastBitmapDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;

    public FastBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rectangle draws the whole bitmap stretched into the bounds. A null
            // bitmap draws nothing.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is the Drawable convention for "no intrinsic size", used here when there is no
        // bitmap.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the alpha, since an icon bitmap may have transparent
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
