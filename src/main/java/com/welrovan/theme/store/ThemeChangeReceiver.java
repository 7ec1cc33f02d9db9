/*
 * Broadcast receiver that refreshes the tab activity's latest view and second tab view when a
 * theme is installed or uninstalled; other actions are ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeChangeReceiver extends BroadcastReceiver {
   final ThemeTabActivity activity;

   ThemeChangeReceiver(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
         boolean active = ThemeTabActivity.sActive;
         // Both views are used without a null check, so they must exist before this receiver gets
         // either broadcast.
         this.activity.latestView.update();
         this.activity.secondTabView.update();
      }

   }
}
