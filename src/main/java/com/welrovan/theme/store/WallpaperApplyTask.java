/*
 * AsyncTask that decodes the image file named by the first parameter, scales it to the screen size
 * and sets it as the wallpaper. On API 24 and later it also sets the lock-screen wallpaper, then
 * announces the change. Afterwards, on the main thread, it calls applyFinished on the view, even
 * when decoding failed.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import utils.WallpaperUtils;

final class WallpaperApplyTask extends AsyncTask {
   final MineThemeView view;

   @Override
   protected final Object doInBackground(Object[] params) {
      String wpPath = ((String[])params)[0];
      Bitmap wpbm = null;

      try {
         // Out-of-memory and other decode failures leave the bitmap null, which skips the whole
         // wallpaper step.
         wpbm = BitmapFactory.decodeFile(wpPath);
      } catch (OutOfMemoryError e) {
      } catch (Exception e) {
      }

      if (wpbm != null) {
         this.view.mContext.getResources();
         PointF innerDim = WallpaperUtils.getScreenSize((WindowManager)this.view.mContext.getSystemService("window"));
         Bitmap scaledbm = WallpaperUtils.scaleBitmap(wpbm, innerDim);
         WallpaperUtils.setWallpaper(this.view.mContext, scaledbm, innerDim);
         // FLAG_LOCK exists only from API 24, hence the version check.
         if (Build.VERSION.SDK_INT >= 24) {
            WallpaperUtils.setWallpaperWithFlag(this.view.mContext, scaledbm, innerDim, WallpaperManager.FLAG_LOCK);
         }

         WallpaperUtils.notifyWallpaperChanged(this.view.mContext);
      }

      return null;
   }

   @Override
   protected final void onPostExecute(Object o) {
      Void result = (Void)o;
      this.view.applyFinished();
      super.onPostExecute(result);
   }

   WallpaperApplyTask(MineThemeView view) {
      super();
      this.view = view;
   }
}
