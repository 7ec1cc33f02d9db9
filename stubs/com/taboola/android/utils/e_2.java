// Stand-in for the ad SDK's logger: a() writes a debug line, b() an error line, to logcat.
package com.taboola.android.utils;

import android.util.Log;

public final class e_2 {
    private e_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}
