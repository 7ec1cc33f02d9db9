/*
 * Builds the Theme tab. onCreate creates the two page views, gives them to the pager in a fixed
 * order, wires the headers, the sort button and the tag button, registers for theme install and
 * uninstall broadcasts, and starts the first load of the latest page. onResume and onPause keep
 * sActive true only while this activity is in the foreground. onDestroy undoes the registration
 * and releases the latest page's adapter, so each onCreate needs its matching onDestroy.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.theme.gallery.ViewListPagerAdapter;

import com.welrovan.plauncher.R;

import java.util.ArrayList;

/**
 * The store's Theme tab: two pages, the latest online themes and the categories, switched by the
 * two ripple headers; a sort button and a tag filter button.
 */
public class ThemeTabActivity extends Activity {
    static boolean sActive;
    public static boolean useSmallPreview;
    static boolean needResources;

    ThemeLatestView latestView;
    ThemeCategoryView secondTabView;
    private ViewPager pager;
    private ThemeChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        setContentView(R.layout.theme_tab_activity);
        latestView = new ThemeLatestView(this);
        secondTabView = new ThemeCategoryView(this);
        // The order of this list sets the indices that selectTab uses: 0 is the latest grid and 1
        // is the categories.
        ArrayList<View> pages = new ArrayList<>();
        pages.add(latestView);
        pages.add(secondTabView);
        pager = (ViewPager) findViewById(R.id.theme_pager);
        pager.setAdapter(new ViewListPagerAdapter(pages));
        ((RippleView) findViewById(R.id.theme_tab_latest)).setOnRippleCompleteListener(new FirstTabRippleListener(this));
        ((RippleView) findViewById(R.id.theme_tab_category)).setOnRippleCompleteListener(new SecondTabRippleListener(this));
        findViewById(R.id.theme_sort).setOnClickListener(new SortDialogClickListener(this));
        findViewById(R.id.theme_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ThemeTabActivity.this, NewThemeTabActivity.class));
            }
        });
        // Only these two actions reach the receiver, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        receiver = new ThemeChangeReceiver(this);
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // The first load starts only after every view and the receiver are in place; update shows
        // the loading view until the result arrives.
        latestView.update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so it reflects whichever instance was last resumed or paused.
        sActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sActive = false;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super so that it cannot outlive the activity that
        // registered it.
        unregisterReceiver(receiver);
        latestView.release();
        super.onDestroy();
    }

    /** Shows page 0 (latest) or 1 (categories). */
    void selectTab(int index) {
        // ViewPager clamps indices outside 0 to 1 to the nearest page.
        pager.setCurrentItem(index);
    }
}
