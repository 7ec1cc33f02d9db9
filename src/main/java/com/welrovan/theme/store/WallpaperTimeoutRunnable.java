package com.welrovan.theme.store;

import java.util.ArrayList;

import utils.MessageDialogs;

final class WallpaperTimeoutRunnable implements Runnable {
   final WallpaperEachCategoryActivity activity;

   WallpaperTimeoutRunnable(WallpaperEachCategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      WallpaperEachCategoryActivity.hideLoading(this.activity);
      // The loading indicator is always hidden; the timeout message shows only if the list exists
      // and is still empty.
      if (WallpaperEachCategoryActivity.access$3300(this.activity) != null && ((ArrayList) WallpaperEachCategoryActivity.access$3300(this.activity)).size() <= 0) {
         MessageDialogs.makeText(this.activity, 0, "Time out, please check later").show();
      }

   }
}
