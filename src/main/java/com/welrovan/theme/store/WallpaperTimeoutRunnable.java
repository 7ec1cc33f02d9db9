/*
 * Timeout action for a wallpaper category screen: hides the loading indicator and shows a short
 * toast if the wallpaper list exists but is still empty.
 */
package com.welrovan.theme.store;

import java.util.ArrayList;

import android.widget.Toast;

final class WallpaperTimeoutRunnable implements Runnable {
   final WallpaperEachCategoryActivity activity;

   WallpaperTimeoutRunnable(WallpaperEachCategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      WallpaperEachCategoryActivity.hideLoading(this.activity);
      // A null list only hides the loading indicator; no toast is shown.
      if (this.activity.wallpaperList != null && ((ArrayList) this.activity.wallpaperList).size() <= 0) {
         Toast.makeText(this.activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
      }

   }
}
