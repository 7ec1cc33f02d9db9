/*
 * Click handler that marks the activity's download as started but not finished, then opens the
 * download screen with either the theme's name or its package name.
 */
package com.welrovan.theme.store;

import android.view.View;

import bean.ThemeItem;

final class ApplyThemeClickListener implements View.OnClickListener {
   final ThemeApplyActivity activity;

   ApplyThemeClickListener(ThemeApplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View clickView) {
      ThemeApplyActivity activity = this.activity;
      activity.isDownloadStarted = true;
      activity.isDownloadFinished = false;
      ThemeItem item = activity.themeItem;
      String themeName = "";
      String themePkgName;
      // online themes are identified by name, installed ones by package
      if (item.zipUrl != null) {
         themeName = item.name;
         themePkgName = "";
      } else {
         themePkgName = item.packageName;
      }

      // For a theme with a zip URL the package argument is empty; otherwise the name argument
      // stays empty and the package name is passed.
      ThemeDownloadActivity.startDownload(activity, themeName, themePkgName);
   }
}
