/*
 * Handles a choice in the icon-pack options dialog. The clicked row is identified by its tag text,
 * compared case-insensitively with the apply and uninstall strings. Apply switches to the pack at
 * the stored position. Uninstall first falls back to position 0 if this pack is the applied one,
 * then starts the package uninstall. The dialog is dismissed after any choice, including a row
 * that matches neither string.
 */
package com.welrovan.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.theme.gallery.CenteredListDialog;

import com.welrovan.plauncher.R;

import util.DensityUtils;

final class ThemeOptionClickListener implements AdapterView.OnItemClickListener {
    final MineIconPackView view;
    final int position;
    final String themePackageName;
    final CenteredListDialog dialog;

    ThemeOptionClickListener(MineIconPackView view, int position, String themePackageName, CenteredListDialog dialog) {
        this.view = view;
        this.position = position;
        this.themePackageName = themePackageName;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row view's tag, not the index i, decides the action.
        String theClickedOne = view.getTag().toString();
        MineIconPackView iconPackView = this.view;
        if (theClickedOne.equalsIgnoreCase(iconPackView.context.getString(R.string.theme_apply))) {
            iconPackView.applyIconPack(this.position);
        }
        if (theClickedOne.equalsIgnoreCase(iconPackView.context.getString(R.string.theme_uninstall))) {
            String currentAppliedThemePackageName = iconPackView.appliedPackageName;
            // Switching away first means the applied pack is never the one being removed when the
            // uninstall starts.
            if (TextUtils.equals(currentAppliedThemePackageName, this.themePackageName)) {
                iconPackView.applyIconPack(0);
            }
            DensityUtils.uninstallPackage(iconPackView.context, this.themePackageName);
        }
        this.dialog.dismiss();
    }
}
