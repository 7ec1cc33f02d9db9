/*
 * Reloads the category activity's theme list whenever a theme is installed or uninstalled; any
 * other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ThemeCategoryReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getDataString();
        // uninstalled theme or installed theme
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // The whole list is reloaded instead of patching one row, because no package from the
            // broadcast is used.
            this.activity.reloadThemes();
        }
    }

    ThemeCategoryReceiver(ThemeEachCategoryActivity activity) {
        super();
        this.activity = activity;
    }
}
