package com.welrovan.theme.store;

import android.app.Activity;

/** The store's Wallpaper tab. */
public class WallpaperTabActivity extends Activity {
}
