/*
 * Opens a wallpaper screen for one item on a tap: the cropper when
 * WallpaperTabActivity.cropOnSelect is set at click time, else the set screen. The item goes as
 * the wallpaper_data extra, and the start uses request code 1 on owner.context. That context must
 * be an Activity, which WallpaperListAdapter's constructor requires.
 */
package app.theme.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.WallpaperTabActivity;

import model.WallpaperItem;

final class WallpaperClickListener implements View.OnClickListener {
    final WallpaperItem item;
    final WallpaperListAdapter owner;

    WallpaperClickListener(WallpaperListAdapter wallpaperListAdapter, WallpaperItem wallpaperItem) {
        this.owner = wallpaperListAdapter;
        this.item = wallpaperItem;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        if (WallpaperTabActivity.cropOnSelect) {
            intent.setClass(owner.context, WallpaperCropperActivity.class);
        } else {
            intent.setClass(owner.context, WallpaperSetActivity.class);
        }
        intent.putExtra("wallpaper_data", this.item);
        ((Activity) owner.context).startActivityForResult(intent, 1);
    }
}
