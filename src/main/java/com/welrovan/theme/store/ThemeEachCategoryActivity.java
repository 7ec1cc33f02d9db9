/*
 * Lists the online themes of one category named in the intent; they are loaded from the theme
 * catalog on a background thread and shown in a grid. reloadThemes filters the output of
 * parseThemes by category and swaps the result into the adapter's list on the UI thread. A
 * receiver for the installed-theme and uninstalled-theme broadcasts is registered in onCreate and
 * removed in onDestroy. parseThemes is static, and the tag tab also uses it to read the catalog.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import api.ThemeApiClient;
import bean.ThemeItem;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The online themes of one category (extra "category"), refreshed when a theme comes or goes. */
public class ThemeEachCategoryActivity extends Activity {
    /**
     * Bound to the grid adapter and changed only on the UI thread.
     */
    private final ArrayList<ThemeItem> themes = new ArrayList<>();
    private String category;
    private ThemeLatestAdapter adapter;
    private ThemeCategoryReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        category = getIntent().getStringExtra("category");
        setTitle(category);
        setContentView(R.layout.theme_grid_activity);
        GridView grid = (GridView) findViewById(R.id.theme_grid);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        adapter = new ThemeLatestAdapter(this, themes);
        grid.setAdapter(adapter);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        receiver = new ThemeCategoryReceiver(this);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        reloadThemes();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        adapter.release();
        super.onDestroy();
    }

    /** Loads the catalog off the UI thread and shows the themes that carry this category. */
    void reloadThemes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ThemeItem> found = new ArrayList<>();
                try {
                    for (ThemeItem item : parseThemes(ThemeConfigService.getThemesJson())) {
                        // The check covers every category the theme lists, not only its first one.
                        if (item.categoryNames.contains(category)) {
                            found.add(item);
                        }
                    }
                } catch (Exception e) {
                    // A failed read or parse leaves found empty, so the grid is then cleared.
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced in one UI-thread step before the adapter is
                        // notified.
                        themes.clear();
                        themes.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * The catalog's online themes from both of its lists, by the rules the latest loader keeps:
     * one with no preview, no category or no zip is left out, and so is one already downloaded.
     */
    static ArrayList<ThemeItem> parseThemes(String json) throws Exception {
        ArrayList<ThemeItem> list = new ArrayList<>();
        // A null or empty catalog gives an empty list, not an error.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONObject jo = new JSONObject(json);
        // Entries from layer_themes come before entries from themes; a missing list is skipped.
        for (String key : new String[]{"layer_themes", "themes"}) {
            JSONArray arr = jo.optJSONArray(key);
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject one = arr.getJSONObject(i);
                ThemeItem ti = new ThemeItem();
                ti.name = one.optString("theme_name");
                ti.themePath = util.Globals.themeFolder;
                ti.themeId = one.optInt("theme_id");
                ti.likeNum = one.optInt("theme_like");
                ti.zipSize = one.optDouble("zip_size");
                // A missing prime_tag reads as 0, so such a theme counts as free.
                ti.isPrime = one.optInt("prime_tag") == 1;
                addAll(ti.tagCategories, one.optJSONArray("tag_category"), false);
                // Only preview URLs go through encodeUrl; tags and category names are kept as
                // given.
                addAll(ti.previewUrls, one.optJSONArray("theme_preview"), true);
                addAll(ti.categoryNames, one.optJSONArray("category_name"), false);
                ti.zipUrl = ThemeApiClient.encodeUrl(one.optString("zip_url"));
                // The zip URL is checked after encoding.
                if (ti.previewUrls.isEmpty() || ti.categoryNames.isEmpty() || TextUtils.isEmpty(ti.zipUrl)) {
                    continue;
                }
                ti.previewUrl = ti.previewUrls.get(0);
                ti.categoryName = ti.categoryNames.get(0);
                ti.isOnline = true;
                ti.packageName = "com.welrovan.theme." + ti.name;
                // A theme whose folder already exists counts as downloaded and is dropped, so
                // position counts only kept themes: if the first entry is dropped, the next kept
                // one gets 0.
                if (!new File(ti.themePath + ti.name).exists()) {
                    ti.position = list.size();
                    list.add(ti);
                }
            }
        }
        return list;
    }

    private static void addAll(ArrayList<String> to, JSONArray from, boolean url) throws Exception {
        // A null array adds nothing.
        for (int j = 0; from != null && j < from.length(); j++) {
            to.add(url ? ThemeApiClient.encodeUrl(from.getString(j)) : from.getString(j));
        }
    }
}
