/*
 * Loads the local wallpapers into the view and then shows them, in that order, on whatever thread
 * runs it.
 */
package com.welrovan.theme.store;

final class WallpaperLoadRunnable implements Runnable {
   final WallpaperLocalView view;

   WallpaperLoadRunnable(WallpaperLocalView view) {
      this.view = view;
   }

   @Override
   public final void run() {
      WallpaperLocalView.loadWallpapers(this.view);
      WallpaperLocalView.showWallpapers(this.view);
   }
}
