/*
 * Runnable that writes a progress value to the wallpaper activity's progress bar and hides the bar
 * when the value reaches 100.
 */
package com.welrovan.theme.store;

import android.view.View;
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
      // The activity is reached through the owner reference when the runnable runs, not when it is
      // created.
      WallpaperSetActivity activity = this.owner.activity;
      ProgressBar bar = activity.progressBar;
      int progress = this.progress;
      bar.setProgress(progress);
      // The bar is hidden only at exactly 100.
      if (progress == 100) {
         activity.progressBar.setVisibility(View.GONE);
      }
   }
}
