/*
 * Lists the icon packs for the Mine tab, reusing MineThemeView's helpers: the built-in default
 * first, then the installed theme packages. A tap opens a centered dialog with Apply and
 * Uninstall, handled by a ThemeOptionClickListener given this view, the row's position, its
 * package and the dialog. update rebuilds the list from scratch. applyIconPack stores the choice,
 * marks the rows again and broadcasts it inside this app.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import api.ThemeApiClient;
import app.theme.gallery.CenteredListDialog;
import app.theme.gallery.StringListAdapter;
import app.theme.gallery.ThemeListAdapter;
import bean.ThemeItem;

import com.welrovan.plauncher.R;

import java.util.ArrayList;

/**
 * The Mine tab's list of icon packs: the built-in one, then the installed theme packages. A row
 * offers to apply the pack or to uninstall it.
 */
public class MineIconPackView extends FrameLayout {
    final Context context;
    /**
     * Compared by equals with each pack's package name to set its applied flag.
     */
    String appliedPackageName;
    final ArrayList<ThemeItem> packs = new ArrayList<>();
    private final ThemeListAdapter adapter;

    public MineIconPackView(Context context) {
        super(context);
        this.context = context;
        // DEFAULT_THEME is the fallback when no theme has been stored.
        appliedPackageName = ThemeApiClient.getThemePackageName(context, MineThemeView.DEFAULT_THEME);
        ListView list = new ListView(context);
        adapter = new ThemeListAdapter(context, packs);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptions(position);
            }
        });
        addView(list);
    }

    void setApply(String packageName) {
        appliedPackageName = packageName;
    }

    void update() {
        packs.clear();
        // This list is never sorted, so the default's time of 0 does not move it from the first
        // row.
        packs.add(MineThemeView.theme(MineThemeView.DEFAULT_THEME, context.getString(R.string.theme_default_name), 0));
        MineThemeView.addInstalledThemes(context, packs);
        markApplied();
    }

    private void markApplied() {
        for (ThemeItem pack : packs) {
            // A stored package that is no longer installed leaves no row marked.
            pack.isApplied = pack.packageName.equals(appliedPackageName);
        }
        adapter.notifyDataSetChanged();
    }

    private void showOptions(int position) {
        CenteredListDialog dialog = new CenteredListDialog(context);
        ArrayList<String> options = new ArrayList<>();
        options.add(context.getString(R.string.theme_apply));
        options.add(context.getString(R.string.theme_uninstall));
        ListView list = new ListView(context);
        list.setAdapter(new StringListAdapter(context, options));
        // The package name is read now, when the dialog opens, and passed along with the position.
        list.setOnItemClickListener(new ThemeOptionClickListener(this, position, packs.get(position).packageName, dialog));
        dialog.setCustomView(list);
        dialog.show();
    }

    /** Applies the pack at the position: stores it, marks it and tells the launcher. */
    void applyIconPack(int position) {
        ThemeItem pack = packs.get(position);
        appliedPackageName = pack.packageName;
        ThemeApiClient.setThemePackageName(context, appliedPackageName);
        markApplied();
        // setPackage keeps delivery inside this app; MineThemeView registers for the same action
        // string and receives it.
        context.sendBroadcast(new Intent(context.getPackageName() + ".ACTION_APPLY_THEME").setPackage(context.getPackageName())
                .putExtra("EXTRA_THEME_PKG", pack.packageName).putExtra("EXTRA_THEME_NAME", pack.name));
    }
}
