package com.welrovan.theme.store;

import android.app.Activity;
import android.os.Bundle;

import bean.ThemeItem;

/** The download screen of one online theme, given as the "theme_data" extra. */
public class ThemeDownloadActivity extends Activity {
    ThemeItem themeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeData = (ThemeItem) getIntent().getSerializableExtra("theme_data");
        setTitle(themeData.name);
    }
}
