package com.example.search;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.launcher.clicks.ClickDispatcher;

import com.welrovan.plauncher.R;

/** The search screen: a query field and its search button, which searches the web for the query. */
public class SearchActivity extends Activity {
    /**
     * Package-private so the static handleClick can read it.
     */
    EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        query = findViewById(R.id.search_query);
        findViewById(R.id.search_button).setOnClickListener(new ClickDispatcher(this, 0));
    }

    /** The search button's action: a web search for what the field holds. */
    public static void handleClick(SearchActivity activity) {
        // The text is read at click time, not when the screen opened; an empty field sends an
        // empty query.
        activity.startActivity(new Intent(Intent.ACTION_WEB_SEARCH)
                .putExtra(SearchManager.QUERY, activity.query.getText().toString()));
    }
}
