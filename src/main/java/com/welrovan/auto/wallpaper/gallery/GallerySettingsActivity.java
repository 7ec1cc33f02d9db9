package com.welrovan.auto.wallpaper.gallery;

import android.app.Activity;
import android.os.Bundle;

import app.launcher.clicks.ClickDispatcher;

import com.welrovan.plauncher.R;

/** The auto wallpaper's gallery settings: its button opens the wallpaper gallery. */
public class GallerySettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_settings_activity);
        // The layout must hold open_gallery, or findViewById gives null and this line throws.
        findViewById(R.id.open_gallery).setOnClickListener(new ClickDispatcher(this, 1));
    }
}
