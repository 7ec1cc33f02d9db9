package com.welrovan.theme.store;

import android.widget.ProgressBar;

public final class ProgressUpdateRunnable implements Runnable {
   public final WallpaperSetActivity.WallpaperSetActivityRef owner;
   public final int progress;

   public ProgressUpdateRunnable(WallpaperSetActivity.WallpaperSetActivityRef owner, int progress) {
      this.owner = owner;
      this.progress = progress;
   }

   @Override
   public final void run() {
      WallpaperSetActivity activity = this.owner.this$0;
      ProgressBar bar = activity.progressBar;
      int progress = this.progress;
      bar.setProgress(progress);
      // The bar is hidden only at exactly 100; 8 is View.GONE.
      if (progress == 100) {
         activity.progressBar.setVisibility(8);
      }
   }
}
