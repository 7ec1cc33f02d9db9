/*
 * Loads the theme catalog on its own background thread, gathers every distinct tag it carries into
 * a flow of tag views, and shows in a grid the themes that match the chosen tag. Filter requests
 * go to that thread as message 6, and the main handler refreshes the grid on message 7. The thread
 * must be started in onCreate before any filter request. showTags must run before filter, because
 * filter looks up the flow's selected position in tags.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import bean.ThemeItem;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import java.util.ArrayList;

/**
 * Online themes filtered by tag: the catalog's tags in a flow of single-choice tags; the filter
 * button keeps the themes that carry the selected tag (all of them with none selected).
 */
public class NewThemeTabActivity extends Activity {
    /**
     * Filled only on the filter thread by the catalog load; parseThemes leaves out themes already
     * downloaded, so it holds only themes still to fetch.
     */
    final ArrayList<ThemeItem> allThemes = new ArrayList<>();
    /**
     * Holds at most one tag and is rebuilt on each filter call; empty means no tag is chosen.
     */
    final ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Bound to the grid adapter, so the adapter must be notified after this list changes.
     */
    final ArrayList<ThemeItem> filteredThemes = new ArrayList<>();
    /**
     * The catalog's tags in first-seen order; the flow's child at index i shows tags.get(i), which
     * is how a selected index maps back to a tag.
     */
    final ArrayList<String> tags = new ArrayList<>();
    Handler mHandler;
    private HandlerThread thread;
    private ThemeFilterHandler filterHandler;
    private ThemeLatestAdapter adapter;
    private FlowLayout flow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKStoreTabHostActivity.initStore(this);
        setContentView(R.layout.new_theme_tab_activity);
        flow = (FlowLayout) findViewById(R.id.theme_tag_flow);
        GridView grid = (GridView) findViewById(R.id.theme_grid);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        adapter = new ThemeLatestAdapter(this, filteredThemes);
        grid.setAdapter(adapter);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 7 is acted on, and it redraws the grid from filteredThemes on the
                // main thread.
                if (msg.what == 7) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // A single looper thread, so the catalog load and each filter request run one at a time in
        // the order they were posted.
        thread = new HandlerThread("theme-filter");
        thread.start();
        filterHandler = new ThemeFilterHandler(this, thread.getLooper());
        findViewById(R.id.theme_tag_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter();
            }
        });
        // The catalog is read on the filter's own thread, which is the one that reads allThemes.
        filterHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If reading or parsing fails, nothing is added, and the tag flow and the grid
                    // stay empty.
                    allThemes.addAll(ThemeEachCategoryActivity.parseThemes(ThemeConfigService.getThemesJson()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keeps first-seen order without duplicates: themes tagged [a, b] and [b, c] give
                // a, b, c.
                final ArrayList<String> found = new ArrayList<>();
                for (ThemeItem item : allThemes) {
                    for (String tag : item.tagCategories) {
                        if (!found.contains(tag)) {
                            found.add(tag);
                        }
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Tags are placed before the first filter call, because filter looks the
                        // selection up in tags.
                        showTags(found);
                        // No tag is selected yet, so this first request asks for every theme.
                        filter();
                    }
                });
            }
        });
    }

    private void showTags(ArrayList<String> found) {
        tags.addAll(found);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tags.size(); i++) {
            TextView tag = (TextView) inflater.inflate(R.layout.theme_tag_item, flow, false);
            tag.setText(tags.get(i));
            tag.setOnClickListener(new TagSelectListener(flow, i));
            flow.addView(tag);
        }
    }

    /** Asks the filter thread for the themes that carry the selected tag. */
    void filter() {
        selectedTags.clear();
        // selectedIndex holds the chosen position as text; null leaves selectedTags empty.
        if (flow.selectedIndex != null) {
            selectedTags.add(tags.get(Integer.parseInt(flow.selectedIndex)));
        }
        filterHandler.sendEmptyMessage(6);
    }

    @Override
    protected void onDestroy() {
        // Stops the filter thread's looper so that the thread does not outlive the activity.
        thread.quit();
        adapter.release();
        super.onDestroy();
    }
}
