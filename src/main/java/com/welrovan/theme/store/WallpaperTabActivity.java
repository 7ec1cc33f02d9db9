package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.theme.gallery.ViewListPagerAdapter;
import app.theme.gallery.WallpaperCategoryAdapter;

import com.welrovan.plauncher.R;

import java.util.ArrayList;

/**
 * The store's Wallpaper tab: three pages, the online wallpapers, the category tiles and the
 * wallpapers already on this device.
 */
public class WallpaperTabActivity extends Activity {
    /** A picked wallpaper goes to the crop screen first, rather than straight to be set. */
    public static boolean cropOnSelect;

    WallpaperLatestView latestView;
    GridView categoryView;
    WallpaperLocalView localView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        setContentView(R.layout.wallpaper_tab_activity);
        latestView = new WallpaperLatestView(this);
        categoryView = new GridView(this);
        categoryView.setNumColumns(getResources().getInteger(R.integer.theme_gire_wallpaper_column));
        categoryView.setAdapter(new WallpaperCategoryAdapter(this));
        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WallpaperTabActivity.this, WallpaperEachCategoryActivity.class);
                // Each category tile's tag is its category name.
                intent.putExtra("category", (String) view.getTag());
                startActivity(intent);
            }
        });
        localView = new WallpaperLocalView(this);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(latestView);
        pages.add(categoryView);
        pages.add(localView);
        ((ViewPager) findViewById(R.id.wallpaper_pager)).setAdapter(new ViewListPagerAdapter(pages));
        latestView.update();
        localView.update();
    }

    /**
     * A set wallpaper is now a local file, so both lists show it from there; a cropped one goes on
     * to be set with its crop rectangle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with a result is handled here.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.hasExtra("crop_rect")) {
            // All extras, the item and the crop rect, go on under the same request code; the set
            // screen returns no "crop_rect", so its result takes the other branch.
            startActivityForResult(new Intent(this, WallpaperSetActivity.class).putExtras(data), 1);
        } else {
            // The online grid is only redrawn, since its items' local paths already name the file
            // that is now there.
            latestView.adapter.notifyDataSetChanged();
            localView.update();
        }
    }
}
