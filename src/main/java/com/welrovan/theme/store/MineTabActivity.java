/*
 * Shows the device's themes and icon packs as two pages of a ViewPager, switched by two tab
 * buttons. onCreate prepares the store globals, reads the applied package and registers a
 * MineTabReceiver for install, uninstall and download-and-apply broadcasts from this app only.
 * onResume refreshes both pages and replays a pending download-and-apply. onDestroy unregisters
 * that receiver and releases the theme view, which holds a receiver of its own.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import api.ThemeApiClient;
import app.theme.gallery.ViewListPagerAdapter;

import com.welrovan.plauncher.R;

import java.util.ArrayList;

/** The store's Mine tab: the themes and icon packs on the device. */
public class MineTabActivity extends Activity {
    boolean isRefreshing;
    MineThemeView themeView;
    MineIconPackView iconPackView;
    String appliedPackageName;
    private MineTabReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This sets Globals.themeFolder, which MineThemeView.update reads when onResume runs.
        KKStoreTabHostActivity.initStore(this);
        setContentView(R.layout.mine_tab_activity);
        appliedPackageName = ThemeApiClient.getThemePackageName(this, MineThemeView.DEFAULT_THEME);
        themeView = new MineThemeView(this);
        iconPackView = new MineIconPackView(this);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(themeView);
        pages.add(iconPackView);
        final ViewPager pager = (ViewPager) findViewById(R.id.mine_pager);
        pager.setAdapter(new ViewListPagerAdapter(pages));
        findViewById(R.id.mine_tab_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        findViewById(R.id.mine_tab_icon_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        // Not exported, so only broadcasts from this app arrive; MineThemeView.uninstallTheme
        // sends the uninstalled action this way.
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("action_download_and_apply_theme");
        receiver = new MineTabReceiver(this);
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Both lists are read again on each return, e.g. from the system's uninstall dialog. */
    @Override
    protected void onResume() {
        super.onResume();
        themeView.update();
        iconPackView.update();
        // A theme downloaded to be applied while no Mine tab received the broadcast is applied now.
        String pending = ThemeApiClient.getPendingApplyPackageName(this);
        if (pending != null) {
            // The pending theme is replayed through the same receiver path a live broadcast takes,
            // carrying its package in the extra.
            receiver.onReceive(this, new Intent("action_download_and_apply_theme").putExtra("extra_theme_package_name", pending));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Unregisters the receiver MineThemeView registered in its constructor; without it that
        // receiver would outlive the activity.
        themeView.release();
        super.onDestroy();
    }
}
