/*
 * Keeps the activity's installed-theme and icon-pack lists current when broadcasts arrive. An
 * install or uninstall action refreshes both lists. A download-and-apply action records the
 * delivered package as the applied theme and clears any pending apply. It then passes that package
 * to each view before refreshing it. The receiver reads and writes the activity's fields directly
 * rather than going through methods.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import api.ThemeApiClient;

final class MineTabReceiver extends BroadcastReceiver {
    /**
     * The activity whose views and appliedPackageName field this receiver updates; it is kept for
     * the receiver's whole life.
     */
    final MineTabActivity activity;

    MineTabReceiver(MineTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // uninstalled theme or installed theme
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // isRefreshing is true only while both update() calls run, and both run synchronously
            // here. Either view may not exist yet; the activity reads both lists when it resumes.
            activity.isRefreshing = true;
            if (activity.themeView != null) {
                activity.themeView.update();
            }
            if (activity.iconPackView != null) {
                activity.iconPackView.update();
            }
            activity.isRefreshing = false;
        } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
            String themePackageName = intent.getStringExtra("extra_theme_package_name");
            // A broadcast without the package extra is ignored completely, so neither the stored
            // settings nor the views change.
            if (themePackageName != null) {
                // The new theme is saved and the pending apply is dropped first. The in-memory
                // field then mirrors the saved value, so setApply below receives the same package.
                ThemeApiClient.setThemePackageName(activity, themePackageName);
                ThemeApiClient.setPendingApplyPackageName(activity, null);
                activity.appliedPackageName = themePackageName;
                // setApply runs before update, so each list redraws with the new applied mark. A
                // view that is still null is skipped and gets nothing from this broadcast.
                if (activity.themeView != null) {
                    activity.themeView.setApply(activity.appliedPackageName);
                    activity.themeView.update();
                }
                if (activity.iconPackView != null) {
                    activity.iconPackView.setApply(activity.appliedPackageName);
                    activity.iconPackView.update();
                }
            }
        }
    }
}
