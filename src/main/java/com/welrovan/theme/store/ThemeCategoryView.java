/*
 * A grid of theme categories in which each tile opens ThemeEachCategoryActivity for its category.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.theme.gallery.ThemeCategoryAdapter;

import com.welrovan.plauncher.R;

/** The category page of the Theme tab: a tile opens that category's themes. */
public class ThemeCategoryView extends GridView {
    private final ThemeCategoryAdapter adapter;

    public ThemeCategoryView(final Context context) {
        super(context);
        setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_latest));
        adapter = new ThemeCategoryAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ThemeEachCategoryActivity.class);
                // The category name comes from the tapped tile's view tag, and
                // ThemeEachCategoryActivity uses it as its title and filter.
                intent.putExtra("category", (String) view.getTag());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Redraws the tiles from the adapter's current data.
     */
    void update() {
        adapter.notifyDataSetChanged();
    }
}
