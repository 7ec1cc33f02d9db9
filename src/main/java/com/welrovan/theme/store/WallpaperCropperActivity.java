/*
 * Lets the user choose a crop window on a wallpaper before it is set. onCreate decodes the item's
 * local file and finishes at once when there is no item or the file cannot be decoded. Otherwise
 * the overlay gets the screen's size and, on each size change, the bounds of the shown image.
 * getCropRect maps the window's edges from view coordinates back to bitmap pixels using the bounds
 * that the layout listener stored, so it needs at least one layout to have happened.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.welrovan.cropper.cropwindow.CropOverlayView;
import com.welrovan.plauncher.R;

import model.WallpaperItem;

/**
 * Shows the chosen wallpaper with a crop window at the screen's aspect ratio; confirming hands
 * back the item with the crop rectangle in the image's pixels ("crop_rect").
 */
public class WallpaperCropperActivity extends Activity {
    private WallpaperItem item;
    private Bitmap bitmap;
    private Rect bitmapRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_data");
        bitmap = item == null ? null : BitmapFactory.decodeFile(item.localPath);
        if (bitmap == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_wallpaper_cropper);
        final ImageView image = findViewById(R.id.crop_image);
        image.setImageBitmap(bitmap);
        final CropOverlayView overlay = findViewById(R.id.crop_overlay);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen's width and height give the window its ratio, for example 1080 by 2400, so
        // the cropped part fills the screen without stretching.
        overlay.setInitialAttributeValues(2, true, metrics.widthPixels, metrics.heightPixels);
        // The image is laid out before the overlay above it; its shown bounds hold the window.
        overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // The bounds are recomputed only when the size changes, not on a move. The first
                // layout always counts, because the old size is 0 by 0.
                if (r - l != oldR - oldL || b - t != oldB - oldT) {
                    bitmapRect = ImageViewUtil.getBitmapRectCenterInside(bitmap, image);
                    overlay.setBitmapRect(bitmapRect);
                }
            }
        });
        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item goes back unchanged next to the rectangle, so the caller can set just
                // the cropped part.
                setResult(RESULT_OK, new Intent().putExtra("wallpaper_data", item).putExtra("crop_rect", getCropRect()));
                finish();
            }
        });
    }

    /**
     * The crop window in the image's own pixels.
     */
    public Rect getCropRect() {
        // Center-inside keeps the image's ratio, so one factor serves both axes. For example, a
        // 2000-pixel-wide bitmap shown 500 wide gives 4, and an edge 100 view pixels right of the
        // bitmap's left maps to x 400.
        float scale = (float) bitmap.getWidth() / bitmapRect.width();
        Rect crop = new Rect(Math.round((Edge.LEFT.getCoordinate() - bitmapRect.left) * scale),
                Math.round((Edge.TOP.getCoordinate() - bitmapRect.top) * scale),
                Math.round((Edge.RIGHT.getCoordinate() - bitmapRect.left) * scale),
                Math.round((Edge.BOTTOM.getCoordinate() - bitmapRect.top) * scale));
        // Clips the rectangle to the bitmap, so a right edge that rounds to 2001 on a 2000-wide
        // image becomes 2000.
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return crop;
    }
}
