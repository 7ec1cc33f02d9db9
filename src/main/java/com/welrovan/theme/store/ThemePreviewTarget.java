/*
 * Glide target for one page of the download screen's preview pager. When a bitmap arrives, it is
 * stored at its position in the activity's previewBitmaps list and set on that page's image view.
 * For the first page, it also resizes the pager to the image's aspect ratio within the given
 * height, centred in the given width.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.viewpager.widget.ViewPager;

import preview.PreviewPager;

import util.DensityUtils;

final class ThemePreviewTarget extends CustomTarget<Drawable> {
    final ThemeDownloadActivity activity;
    final int position;
    final PreviewPager adapter;
    final int height;
    final int width;
    final ViewPager pager;

    ThemePreviewTarget(ThemeDownloadActivity activity, int position, PreviewPager adapter, int height, int width, ViewPager pager) {
        super();
        this.activity = activity;
        this.position = position;
        this.adapter = adapter;
        this.height = height;
        this.width = width;
        this.pager = pager;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                this.activity.previewBitmaps
                        .set(this.position, bitmap);
                ImageView imageView = adapter.getImageView(position);
                // Only the first preview sizes the pager, so later pages are shown inside the
                // frame set by page 0.
                if (this.position == 0) {
                    int adHeight = DensityUtils.dp2px(
                            this.activity, 41.0F);
                    int imageHeight = this.height - adHeight;
                    // The width follows the bitmap's aspect ratio at the reduced height. For
                    // example, with 41 dp = 82 px, a height of 1282 leaves 1200; a 720x1280 bitmap
                    // gives 1200*720/1280 = 675, and adding 14 dp = 28 px gives 703.
                    float f = (float) imageHeight * bitmap.getWidth() / bitmap.getHeight();
                    int imageWidth = (int) f;
                    imageWidth += DensityUtils.dp2px(
                            this.activity, 14.0F);
                    int adHeightBottom = DensityUtils.dp2px(
                            this.activity, 41.0F);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            imageWidth, imageHeight + adHeightBottom);
                    // Equal side margins centre the pager; for example, a width of 1080 and an
                    // imageWidth of 703 give 188 px on each side.
                    int dp18 = (this.width - imageWidth) / 2;
                    params.setMargins(dp18, 0, dp18, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    this.pager.setLayoutParams(params);
                }
                // The page's image view may not exist yet, but the bitmap is still kept in
                // previewBitmaps.
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
