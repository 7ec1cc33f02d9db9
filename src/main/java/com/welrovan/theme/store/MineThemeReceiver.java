/*
 * Handles two broadcasts for the installed-theme view. An uninstall request is passed, with its
 * list position, package and name, to the view's static uninstall routine. An apply request, whose
 * action is prefixed by the app's own package name, updates the adapter row. The two checks are
 * independent ifs, not else-if.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bean.ThemeItem;

final class MineThemeReceiver extends BroadcastReceiver {
    final MineThemeView view;

    MineThemeReceiver(MineThemeView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // uninstall theme
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            // Without the extra, the position defaults to 0, so the first row is the one affected.
            int position = intent.getIntExtra("uninstall_position", 0);
            String pkgName = intent.getStringExtra("uninstall_pkg");
            String themeName = intent.getStringExtra("uninstall_name");
            MineThemeView.uninstallTheme(this.view, pkgName, position, themeName);
        }
        // The action name is built from the running package name; for example, package p gives
        // p.ACTION_APPLY_THEME.
        if (TextUtils.equals(action, view.mContext.getPackageName() + ".ACTION_APPLY_THEME")) {
            // The theme arrives serialized under theme_data. It is applied, with its wallpaper,
            // only once the adapter exists.
            ThemeItem theme = (ThemeItem) intent.getSerializableExtra("theme_data");
            int posiotion = intent.getIntExtra("position", 0);
            if (view.mMineThemeAdapter != null) {
                view.mMineThemeAdapter.updateTheme(posiotion, theme);
                view.applyWallpaper(theme);
            }
        }
    }
}
