/*
 * Runnable posted on a MineThemeView that finishes applying the theme at list position 1. While
 * the view reports that the item's wallpaper still needs applying, it sets wallpaperLock and
 * reposts itself every 500 ms. Once that clears, it releases the lock, moves the isApplied flag
 * from the previously applied item to this one, records the new package in mApplyThemePkg and
 * calls applyFinished. When no package has been applied yet, only applyFinished runs.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import bean.ThemeItem;

import java.util.HashMap;

final class ApplyThemeRunnable implements Runnable {
   final MineThemeView view;
   /**
    * Always 1, set by the constructor; it indexes mThemeDataList.
    */
   final int position;

   ApplyThemeRunnable(MineThemeView view) {
      this.view = view;
      this.position = 1;
   }

   @Override
   public final void run() {
      ThemeItem ti = (ThemeItem)this.view.mThemeDataList.get(this.position);
      if (this.view.needApplyWallpaper(ti.packageName)) {
         // retry until the wallpaper is no longer pending
         this.view.wallpaperLock = true;
         this.view.postDelayed(this, 500L);
      } else {
         this.view.wallpaperLock = false;

         try {
            ThemeItem oldItem;
            int oldPos;
            // A different package is applied: broadcast an apply action limited to this app's own
            // package, carrying the new package and name, then swap the flags.
            if (this.view.mApplyThemePkg != null && !this.view.mApplyThemePkg.equals(ti.packageName)) {
               Intent intent = new Intent(this.view.mContext.getPackageName() + ".ACTION_APPLY_THEME");
               intent.putExtra("EXTRA_THEME_PKG", ti.packageName);
               intent.putExtra("EXTRA_THEME_NAME", ti.name);
               intent.setPackage(this.view.mContext.getPackageName());
               this.view.mContext.sendBroadcast(intent);
               HashMap applyMap = this.view.mApplyMap;
               // Falls back to position 1 when mApplyMap has no entry for the old package.
               oldPos = applyMap.get(this.view.mApplyThemePkg) == null ? 1 : ((Integer)applyMap.get(this.view.mApplyThemePkg)).intValue();
               oldItem = (ThemeItem)this.view.mThemeDataList.get(oldPos);
               oldItem.isApplied = false;
               this.view.mApplyThemePkg = ti.packageName;
               ti.isApplied = true;
            } else if (this.view.mApplyThemePkg != null) {
               HashMap applyMap = this.view.mApplyMap;
               oldPos = applyMap.get(this.view.mApplyThemePkg) == null ? 1 : ((Integer)applyMap.get(this.view.mApplyThemePkg)).intValue();
               oldItem = (ThemeItem)this.view.mThemeDataList.get(oldPos);
               oldItem.isApplied = false;
               this.view.mApplyThemePkg = ti.packageName;
               ti.isApplied = true;
            }
         } catch (Exception e) {
         }

         // Runs even after a failed swap, because the catch above swallows every exception.
         this.view.applyFinished();
      }

   }
}
