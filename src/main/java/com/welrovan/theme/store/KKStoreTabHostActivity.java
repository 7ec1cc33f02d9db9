package com.welrovan.theme.store;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

public class KKStoreTabHostActivity extends Activity {
    /** Root folder of the store's files; set statically so a wallpaper started without the store has it. */
    public static String rootPath = Environment.getExternalStorageDirectory().getPath();

    /** Folder of the downloaded wallpaper images. */
    public static String wallpaperDir = rootPath + File.separator + "wallpaper";
}
