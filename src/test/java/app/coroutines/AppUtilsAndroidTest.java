/*
 * Robolectric tests of AppUtils helpers that need an Android context. They cover the memory limits
 * derived from the memory class or the heap, font parsing from a stored preference, reading JPEG
 * orientation from hand-built marker streams, and checking that styleable arrays name declared
 * attributes.
 */
package app.coroutines;

import static org.junit.Assert.*;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.preference.PreferenceManager;

import java.io.*;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.ContextProvider;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsAndroidTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With a null pref nothing is written, so the stored preference is read as it stands. The pref
     * string serves as the assertion message.
     */
    private void assertFont(String pref, boolean typeface, int style) {
        if (pref != null) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_theme_select_font", pref).commit();
        }
        assertEquals(pref, typeface, AppUtils.getTypefaceFromPref(app) != null);
        assertEquals(pref, style, AppUtils.getTypefaceStyleFromPref(app));
    }

    /**
     * Each int is written as two big-endian bytes, so a value like 0xFFE1 lands as the marker
     * bytes FF E1.
     */
    private static BufferedInputStream jpeg(int... words) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int word : words) out.writeShort(word);
        return new BufferedInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    public void memoryLimitIsAFractionOfTheMemoryClassOrElseOfTheHeap() throws Exception {
        int mb = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is 15% of the memory class in bytes, for example 0.15 * mb MiB.
        assertEquals((int) (1024 * 1024L * mb * 0.15f), AppUtils.getMemoryLimit());
        long heap = Runtime.getRuntime().maxMemory();
        // The field is cleared by reflection because setContext(null) would fail on
        // getApplicationContext.
        Field context = ContextProvider.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(ContextProvider.getInstance(), null);
        try {
            assertEquals((int) (heap * 0.15f), AppUtils.getMemoryLimit());
            // useLowMemoryLimit drops the fraction to 5%. The last assertion shows that the drop
            // outlasts the restored context.
            assertEquals((int) (heap * 0.05f), AppUtils.useLowMemoryLimit());
        } finally {
            // The context is restored in finally, so later code still finds one.
            ContextProvider.getInstance().setContext(app);
        }
        assertEquals((int) (1024 * 1024L * mb * 0.05f), AppUtils.getMemoryLimit());
    }

    @Test
    public void fontPrefGivesTypefaceAndStyle() throws IOException {
        assertFont(null, false, Typeface.NORMAL);
        // A system font carries its style itself, so the separate style stays NORMAL.
        assertFont("SERIF;BOLD;system;null;null;", true, Typeface.NORMAL);
        assertEquals(Typeface.BOLD, AppUtils.getTypefaceFromPref(app).getStyle());
        File font = File.createTempFile("font", ".ttf", app.getCacheDir());
        assertFont("Custom;BOLD_ITALIC;com.fonts;" + font.getPath() + ";null;", true, Typeface.BOLD_ITALIC);
        // A font in a package that is not installed gives the default font.
        assertFont("Custom;ODD;com.fonts.missing;fonts/a.ttf;null;", false, Typeface.NORMAL);
        // A pref with only three fields yields no typeface.
        assertFont("SERIF;BOLD;system", false, Typeface.NORMAL);
    }

    @Test
    public void jpegOrientationWalksTheAppSegments() throws IOException {
        // SOI, then APP0 whose length 4 counts its own two bytes plus the word 0x4A46, then SOS
        // ends the search with no orientation.
        assertEquals(0, AppUtils.readJpegOrientation(app, jpeg(0xFFD8, 0xFFE0, 4, 0x4A46, 0xFFDA, 2)));
        // A segment length below 2 is malformed.
        assertEquals(0, AppUtils.readJpegOrientation(app, jpeg(0xFFD8, 0xFFE1, 1, 0xFFDA)));
        // APP0, then APP1 holding Exif (big-endian TIFF, one IFD entry): orientation 6, rotate 90;
        // an APP0 longer than the stream's 8192-byte buffer is skipped whole.
        int[] exif = {0xFFE1, 34, 0x4578, 0x6966, 0, 0x4D4D, 0x2A, 0, 8, 1, 0x0112, 3, 0, 1, 6, 0, 0, 0, 0xFFDA, 2};
        for (int app0 : new int[] {4, 10002}) {
            // The words before Exif are SOI, marker, length and (app0 - 2) / 2 data words, which
            // is app0 / 2 + 2 in all. For 4 that is 4 words; for 10002 it is 5003 words, mostly
            // zeros.
            int[] words = new int[app0 / 2 + 2 + exif.length];
            System.arraycopy(new int[] {0xFFD8, 0xFFE0, app0, 0x4A46}, 0, words, 0, 4);
            System.arraycopy(exif, 0, words, app0 / 2 + 2, exif.length);
            assertEquals(90, AppUtils.readJpegOrientation(app, jpeg(words)));
        }
        // Reading leaves no ExifOrientation file in the cache directory.
        assertEquals(0, app.getCacheDir().list((dir, name) -> name.startsWith("ExifOrientation")).length);
    }

    @Test
    public void styleableArraysNameDeclaredAttrs() {
        Resources res = app.getResources();
        for (int[] attrs : new int[][] {AppUtils.getFabAttrs(), AppUtils.getRippleViewAttrs(),
                AppUtils.getEntryPreferenceAttrs(), AppUtils.getDialogPreferenceAttrs()}) {
            // Every id in each array must resolve to an attr resource.
            for (int attr : attrs) assertEquals("attr", res.getResourceTypeName(attr));
        }
        assertEquals("android:attr/dialogIcon", res.getResourceName(AppUtils.getDialogPreferenceAttrs()[0]));
    }
}
