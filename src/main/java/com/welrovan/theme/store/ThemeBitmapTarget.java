/*
 * Glide target that writes a loaded preview image to the download activity's savePath. Only a
 * BitmapDrawable yields a bitmap to save; any other drawable type is dropped and nothing is
 * written.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import util.BitmapUtils;

final class ThemeBitmapTarget extends CustomTarget<Drawable> {
    final ThemeDownloadActivity activity;

    ThemeBitmapTarget(ThemeDownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            BitmapUtils.saveBitmap(bitmap, this.activity.savePath);
        }
    }

    /**
     * There is nothing to release here, because the bitmap is handed to saveBitmap at once and
     * this target keeps no reference to it.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
