/*
 * Like-button handler on the theme detail screen that toggles the like state of the shown theme. A
 * theme with a zip URL is keyed by name and uses likeNum; any other theme is keyed by package name
 * and uses installedLikeNum. It reads the stored count and like flag through ThemeApiClient, then
 * adds or removes one like. It updates the count text and heart icon, writes the new count and
 * flag back, and copies them onto the ThemeItem.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.welrovan.plauncher.R;

import bean.ThemeItem;
import api.ThemeApiClient;

final class ThemeLikeClickListener2 implements View.OnClickListener {
   final ThemeApplyActivity activity;

   ThemeLikeClickListener2(ThemeApplyActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View clickView) {
      int likeNum = 0;
      String themeName;
      if (this.activity.themeItem.zipUrl != null) {
         themeName = this.activity.themeItem.name;
         likeNum = this.activity.themeItem.likeNum;
         // getThemeLikeNum takes the item's own count and returns the stored one; that result is
         // the base for the plus or minus one below.
         this.activity.likeNum = ThemeApiClient.getThemeLikeNum(this.activity, likeNum, themeName);
         themeName = this.activity.themeItem.name;
      } else {
         themeName = this.activity.themeItem.packageName;
         likeNum = this.activity.themeItem.installedLikeNum;
         this.activity.likeNum = ThemeApiClient.getThemeLikeNum(this.activity, likeNum, themeName);
         themeName = this.activity.themeItem.packageName;
      }

      // The stored flag, not themeItem.isLike, decides whether this click likes or unlikes.
      this.activity.isLike = ThemeApiClient.getThemeIsLike(this.activity, themeName);
      boolean isLike;
      ThemeItem item;
      if (!this.activity.isLike) {
         // Liking: a stored count of 7 shows 8 and saves 8 under the same key.
         ThemeApiClient.setLikeNumAdd(this.activity.themeItem);
         this.activity.likeNumText.setText(String.valueOf(this.activity.likeNum + 1));
         item = this.activity.themeItem;
         if (item.zipUrl != null) {
            ThemeApiClient.setThemeLikeNum(this.activity, this.activity.likeNum + 1, item.name);
            this.activity.themeItem.likeNum = this.activity.likeNum + 1;
         } else {
            ThemeApiClient.setThemeLikeNum(this.activity, this.activity.likeNum + 1, item.packageName);
            this.activity.themeItem.installedLikeNum = this.activity.likeNum + 1;
         }

         this.activity.likeIcon.setImageResource(R.drawable.ic_love_selected);
         isLike = true;
         item = this.activity.themeItem;
         if (item.zipUrl != null) {
            themeName = item.name;
         } else {
            themeName = item.packageName;
         }
      } else {
         // Unliking: a stored count of 8 shows 7 and saves 7.
         ThemeApiClient.setLikeNumMin(this.activity.themeItem);
         this.activity.likeNumText.setText(String.valueOf(this.activity.likeNum - 1));
         item = this.activity.themeItem;
         if (item.zipUrl != null) {
            ThemeApiClient.setThemeLikeNum(this.activity, this.activity.likeNum - 1, item.name);
            this.activity.themeItem.likeNum = this.activity.likeNum - 1;
         } else {
            ThemeApiClient.setThemeLikeNum(this.activity, this.activity.likeNum - 1, item.packageName);
            this.activity.themeItem.installedLikeNum = this.activity.likeNum - 1;
         }

         this.activity.likeIcon.setImageResource(R.drawable.ic_love);
         isLike = false;
         item = this.activity.themeItem;
         if (item.zipUrl != null) {
            themeName = item.name;
         } else {
            themeName = item.packageName;
         }
      }

      // The flag is saved under the same name or package key, so the next click reads it back and
      // reverses direction.
      ThemeApiClient.setThemeIsLike(this.activity, themeName, isLike);
      this.activity.themeItem.isLike = isLike;
   }
}
