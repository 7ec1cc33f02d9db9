package com.android.billingclient.api;

import java.io.File;

/** The store's file helpers: the theme download folder, and file checks on preview files. */
public final class x_2 {
    /** Folder that downloaded themes go to, ending in "/"; set by the store host. */
    public static String a;

    /** Whether the file exists; false for a null path. */
    public static boolean g(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file, if there is one. */
    public static void d(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Background tint of the particle wallpaper as RGB; -1 means untinted. */
    public static int c = -1;
}
