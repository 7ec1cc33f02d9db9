/*
 * Caches the screen density, width, full height and total memory in static fields, which init
 * fills from a Context. Until init runs, the fields keep their default values.
 */
package display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;

import util.DensityUtils;

public final class DisplayInfo {
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static long memTotal;

    public static void init(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        // The height starts as the usable area plus the navigation bar height. For example, 2200 +
        // 144 gives 2344 pixels.
        screenHeight = metrics.heightPixels + DensityUtils.getNavigationBarHeight(ctx);

        DisplayMetrics realMetrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
        // Takes the real display height when it is larger, so screenHeight is never below the
        // physical height.
        if (screenHeight < realMetrics.heightPixels) {
            screenHeight = realMetrics.heightPixels;
        }

        try {
            // Any exception while reading memory is swallowed and leaves memTotal unchanged.
            memTotal = readMemTotal();
        } catch (Exception ignored) {
        }
    }

    // Parses the first line of /proc/meminfo ("MemTotal: <n> kB").
    @SuppressLint("UseValueOf")
    private static Long readMemTotal() {
        BufferedReader reader = null;
        String tag = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            String l = reader.readLine();
            if (l != null) {
                tag = l;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between the colon and the first "k". For example, "MemTotal:   3891234
        // kB" yields 3891234, a value in kilobytes.
        int begin = tag.indexOf(":");
        int end = tag.indexOf("k");
        String memory = tag.substring(begin + 1, end).trim();
        return new Long(memory);
    }
}
