/*
 * Holds static helpers for several parts of the app: choosing a readable text color from a Palette
 * against one fixed opaque background, uploading a Pixmap to GL with mipmaps, hit-testing the
 * handles of a crop rectangle, sizing a virtual world from the screen, appending usage events to
 * per-day log files capped at seven, and building billing messages. Two pieces of state are
 * shared. setLandscape writes the landscape flag that computeWorldSize reads, so it must be called
 * first. lastLogDay records the newest day file known to logUsageEvent. No method synchronizes on
 * these fields.
 */
package util;

import android.graphics.Color;
import android.opengl.GLES20;
import android.util.Log;


import androidx.core.graphics.ColorUtils;

import com.android.billingclient.api.g_2;
import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;
import com.welrovan.cropper.cropwindow.CropOverlayView;

import coroutines.Segment;
import coroutines.SegmentSentinel;


import com.badlogic.gdx.Gdx;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Palette.Swatch;

import app.launcher.snap.SnapPosition;

import state.AppState;

import com.badlogic.gdx.graphics.Pixmap;

public final class AppUtils {
    /**
     * Start-of-day timestamp in milliseconds of the newest known day file. The value 0 means no
     * day is known yet, and it makes logUsageEvent scan the directory.
     */
    private static long lastLogDay = 0L;

    /**
     * Chooses the target size in computeWorldSize: 800x480 when true, 480x800 when false.
     */
    public static boolean landscape;
    /**
     * Written by computeWorldSize. Both stay 0 until it first runs.
     */
    public static int worldWidth, worldHeight;

    /**
     * Returns a text color for the fixed background. It takes the best swatch whose luminance
     * ratio to the background exceeds 2.2. If that swatch's contrast is below 4.5, it moves the
     * swatch's L* until the contrast exceeds 4.5. It returns a fixed fallback when no swatch
     * qualifies.
     */
    public static int pickReadableSwatch(Palette palette) {
        List<Swatch> swatches = palette.getSwatches();
        Swatch clear = null;
        for (int index = 0; index < swatches.size(); index++) {
            Swatch curr = swatches.get(index);
            int color =
                    curr.getRgb();

            // The blend below needs an opaque background. If the constant were translucent, every
            // call that has at least one swatch would throw here.
            if (Color.alpha(-13619152) != 255) {
                throw new IllegalArgumentException("background can not be translucent");
            }
            // Composite a translucent swatch color over the background
            if (Color.alpha(color) < 255) {
                // Example: a swatch alpha of 128 gives alpha 0.502 and inverseAlpha 0.498. Each
                // channel is then background*0.498 + swatch*0.502, and the output alpha is
                // (0.498+0.502)*255, which is 255.
                float alpha = Color.alpha(color) / 255.0F;
                float backgroundAlpha = Color.alpha(-13619152) / 255.0F;
                float inverseAlpha = 1.0F - alpha;
                float red = Color.red(-13619152) * backgroundAlpha * inverseAlpha + Color.red(color) * alpha;
                float green = Color.green(-13619152) * backgroundAlpha * inverseAlpha + Color.green(color) * alpha;
                float blue = backgroundAlpha * Color.blue(-13619152) * inverseAlpha + alpha * Color.blue(color);
                color = Color.argb((int) ((backgroundAlpha * inverseAlpha + alpha) * 255.0F),
                        (int) red, (int) green, (int) blue);
            }

            // The +0.05 offsets give the WCAG ratio form (L1+0.05)/(L2+0.05). max/min below makes
            // the ratio at least 1 whichever color is lighter.
            double luminance = ColorUtils.calculateLuminance(color) + 0.05;
            double backgroundLuminance = ColorUtils.calculateLuminance(-13619152) + 0.05;

            // Take the first swatch with enough contrast, then prefer swatches that are
            // not light and swatches with a larger population
            if (!(Math.max(luminance, backgroundLuminance) / Math.min(luminance, backgroundLuminance) <= 2.2F)) {
                if (clear != null) {
                    boolean currIsNeutral = AppUtils.isNeutral(curr.getHsl());
                    boolean clearIsNeutral = AppUtils.isNeutral(clear.getHsl());
                    // getSwatchColor returns a weighted population, not a color.
                    boolean morePopulous = AppUtils.getSwatchColor(clear) < AppUtils.getSwatchColor(curr);
                    // curr replaces clear in two cases. The first is when curr is more populous
                    // and is not neutral, or both are neutral. The second is when clear is neutral
                    // and curr is not. Example: clear is neutral with population 100 and curr is
                    // saturated with population 50, so curr wins by the second clause.
                    if (morePopulous && (!currIsNeutral || clearIsNeutral) || clearIsNeutral && !currIsNeutral) {
                        clear = curr;
                    }
                } else {
                    clear = curr;
                }
            }
        }

        if (clear != null) {
            int color = clear.getRgb();

            if (!(ColorUtils.calculateContrast(color, -13619152) >= 4.5)) {
                // We need to adjust the text color to achieve 4.5:1 contrast
                // on the background.
                double[] result = new double[3];
                // result receives L*, a*, b*. Only L* is searched. a* and b* stay fixed in
                // saturation and hue.
                ColorUtils.colorToLAB(color, result);

                // Of white and black, the one contrasting more with the background sets the search
                // direction.
                double whiteContrast = ColorUtils.calculateContrast(Color.WHITE, -13619152);
                double blackContrast = ColorUtils.calculateContrast(Color.BLACK, -13619152);

                // On a tie the code darkens, because whiteContrast <= blackContrast makes lighten
                // false.
                boolean lighten = !(whiteContrast <= blackContrast);

                // lowerBound is the side kept as passing. It starts at L* 100 when lightening and
                // at 0 when darkening. upperBound starts at 0 or at the swatch's own L*. Each step
                // moves one bound to mid, and lowerBound is returned.
                double lowerBound = lighten ? 100 : 0;
                double upperBound = lighten ? 0 : result[0];

                double saturation = result[1];
                double hue = result[2];

                // Binary search on the first component for a color with more than 4.5:1 contrast
                for (int j = 0; j < 15; j++) {
                    // Fifteen halvings of a 100-wide span stop within about 0.003 of the boundary.
                    // This check ends the search earlier only when the span is already tiny, for
                    // example when darkening a swatch whose L* is 0.
                    if (Math.abs(upperBound - lowerBound) <= 0.00001d) {
                        break;
                    }

                    double mid = (lowerBound + upperBound) / 2d;
                    int newColor = ColorUtils.LABToColor(mid, saturation, hue);
                    if (ColorUtils.calculateContrast(newColor, -13619152) > 4.5F) {
                        lowerBound = mid;
                    } else {
                        upperBound = mid;
                    }
                }

                color = ColorUtils.LABToColor(lowerBound, saturation, hue);
            }

            return color;
        } else {
            // Returned when no swatch passed the 2.2 ratio, which includes an empty palette.
            return -526345;
        }
    }

    /**
     * A swatch is neutral when its saturation is below 0.25 and its lightness is at least 0.75,
     * that is, pale and low-chroma.
     */
    private static boolean isNeutral(float[] hsl) {
        return !(hsl[1] >= 0.25F) && !(hsl[2] < 0.75F);
    }

    /**
     * Returns a population weight. Swatches with hue 43 to 45, saturation 0.9 to 1 and lightness
     * 0.55 to 0.65 (all bounds inclusive) count at 80%. Example: population 1000 becomes 800.
     */
    public static final int getSwatchColor(Swatch swatch) {
        float[] hsl = swatch.getHsl();
        boolean hueInside = !(43F > hsl[0]) && !(hsl[0] > 45F);
        boolean saturationInside = !(0.9F > hsl[1]) && !(hsl[1] > 1F);
        boolean lightnessInside = !(0.55F > hsl[2]) && !(hsl[2] > 0.65F);

        if (hueInside && saturationInside && lightnessInside) {
            return roundToInt(swatch.getPopulation() * 0.8F);
        } else {
            return swatch.getPopulation();
        }
    }

    /**
     * The upload goes into whichever texture is bound to GL_TEXTURE_2D on the calling thread's
     * context. A texture must be bound before calling, or the upload lands on the default texture.
     */
    public static void uploadTexture(Pixmap pixmap, int x, int y) {
        Gdx.app.getType();
        Gdx.gl.getClass();
        // Level 0 is uploaded into the texture bound on the current context, then the mipmaps are
        // built from it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, pixmap.getGLInternalFormat(),
                pixmap.getWidth(), pixmap.getHeight(),
                0, pixmap.getGLFormat(), pixmap.getGLType(),
                pixmap.getPixels());
        Gdx.gl20.getClass();
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
    }

    /**
     * Corners are tested first, in the order TL, TR, BL, BR, each as a square of half-size
     * touchRadius. Edges come next, then CENTER. Example with rectangle 0,0,100,100 and radius 10:
     * a touch at (50,5) gives CENTER when checkEdgesFirst() is false and TOP when it is true.
     */
    public static SnapPosition getHandleAt(float x, float y, float left, float top, float right, float bottom, float touchRadius) {
        if (isNearCorner(x, y, left, top, touchRadius)) return SnapPosition.TOP_LEFT;
        if (isNearCorner(x, y, right, top, touchRadius)) return SnapPosition.TOP_RIGHT;
        if (isNearCorner(x, y, left, bottom, touchRadius)) return SnapPosition.BOTTOM_LEFT;
        if (isNearCorner(x, y, right, bottom, touchRadius)) return SnapPosition.BOTTOM_RIGHT;

        // Edges are tested for a point outside the rectangle. They are tested for a point inside
        // only when checkEdgesFirst() is true. Otherwise an inside point goes straight to CENTER.
        if (!(x > left && x < right && y > top && y < bottom) || CropOverlayView.checkEdgesFirst()) {
            if (x > left && x < right && Math.abs(y - top) <= touchRadius) return SnapPosition.TOP;
            if (x > left && x < right && Math.abs(y - bottom) <= touchRadius)
                return SnapPosition.BOTTOM;
            if (Math.abs(x - left) <= touchRadius && y > top && y < bottom)
                return SnapPosition.LEFT;
            if (Math.abs(x - right) <= touchRadius && y > top && y < bottom)
                return SnapPosition.RIGHT;
            // This is reached when no edge matched. A point outside the rectangle returns null. A
            // point inside can only reach here when checkEdgesFirst() was true, and it falls
            // through to CENTER.
            if (!(x > left && x < right && y > top && y < bottom) || !CropOverlayView.checkEdgesFirst()) {
                return null;
            }
        }
        return SnapPosition.CENTER;
    }

    /**
     * Square test: an offset of (touchRadius, touchRadius) from the corner still counts.
     */
    private static boolean isNearCorner(float x, float y, float cx, float cy, float touchRadius) {
        return Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius;
    }

    /**
     * Gives the same results as getHandleAt, because isNearPoint performs the same square test as
     * isNearCorner.
     */
    public static SnapPosition getHandleAtLegacy(float x, float y, float left, float top, float right, float bottom, float touchRadius) {
        if (isNearPoint(x, y, left, top, touchRadius)) return SnapPosition.TOP_LEFT;
        if (isNearPoint(x, y, right, top, touchRadius)) return SnapPosition.TOP_RIGHT;
        if (isNearPoint(x, y, left, bottom, touchRadius)) return SnapPosition.BOTTOM_LEFT;
        if (isNearPoint(x, y, right, bottom, touchRadius)) return SnapPosition.BOTTOM_RIGHT;

        // Same decision order as getHandleAt, with the same overlay's edges-first flag.
        if (!(x > left && x < right && y > top && y < bottom)
                || CropOverlayView.checkEdgesFirst()) {
            if (x > left && x < right && Math.abs(y - top) <= touchRadius) return SnapPosition.TOP;
            if (x > left && x < right && Math.abs(y - bottom) <= touchRadius)
                return SnapPosition.BOTTOM;
            if (Math.abs(x - left) <= touchRadius && y > top && y < bottom)
                return SnapPosition.LEFT;
            if (Math.abs(x - right) <= touchRadius && y > top && y < bottom)
                return SnapPosition.RIGHT;
            if (!(x > left && x < right && y > top && y < bottom)
                    || !CropOverlayView.checkEdgesFirst()) {
                return null;
            }
        }
        return SnapPosition.CENTER;
    }

    private static boolean isNearPoint(float x, float y, float cx, float cy, float touchRadius) {
        return Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius;
    }

    /**
     * Keeps the target length on the axis whose scale factor is larger and extends the other axis
     * to match the device aspect.
     */
    public static void computeWorldSize() {
        int targetWidth = landscape ? 800 : 480;
        int targetHeight = landscape ? 480 : 800;

        int deviceWidth = Gdx.graphics.getWidth();
        int deviceHeight = Gdx.graphics.getHeight();

        // When the device orientation disagrees with the landscape flag, the device width and
        // height are swapped, so the ratios compare like with like.
        if (landscape ? deviceWidth < deviceHeight : deviceWidth > deviceHeight) {
            deviceWidth = Gdx.graphics.getHeight();
            deviceHeight = Gdx.graphics.getWidth();
        }

        float scaleX = (float) targetWidth / deviceWidth;
        float scaleY = (float) targetHeight / deviceHeight;

        // Example in portrait on a 1080x2340 device: scaleX is 480/1080, about 0.444, and scaleY
        // is 800/2340, about 0.342. So worldWidth is 480 and worldHeight is 2340*0.444, about
        // 1040, truncated by the int cast.
        if (scaleX > scaleY) {
            worldWidth = targetWidth;
            worldHeight = (int) (deviceHeight * scaleX);
        } else {
            worldWidth = (int) (deviceWidth * scaleY);
            worldHeight = targetHeight;
        }

        Log.v("WorldSize", String.valueOf(worldWidth));
        Log.v("WorldSize", String.valueOf(worldHeight));
    }

    /**
     * Treats matrix as row-major and xyz as a column vector. Element i of the result is the dot
     * product of row i with xyz. Only the first three entries of each row and of xyz are used.
     */
    public static double[] multiplyVector(double[] xyz, double[][] matrix) {
        return new double[]{
                xyz[0] * matrix[0][0] + xyz[1] * matrix[0][1] + xyz[2] * matrix[0][2],
                xyz[0] * matrix[1][0] + xyz[1] * matrix[1][1] + xyz[2] * matrix[1][2],
                xyz[0] * matrix[2][0] + xyz[1] * matrix[2][1] + xyz[2] * matrix[2][2]
        };
    }

    public static void logUsageEvent(long timestamp, String packageName, long duration, int tag) {
        // 0 means no day known yet, so an empty or unreadable log directory is rescanned on the
        // next call unless this call makes a day file.
        if (lastLogDay == 0L) {
            long latestDay;
            try {
                String[] logFiles = new File("/data/data/com.example.application.usetime/files/event_log").list();
                if (logFiles != null && logFiles.length != 0) {
                    latestDay = 0L;
                    for (int i = 0; i < logFiles.length; ++i) {
                        // Each file name must give a parseable long through
                        // FileHelpers.logFileDay. One bad name throws NumberFormatException, which
                        // is caught below. That leaves lastLogDay at 0, so the next call rescans.
                        if (latestDay < Long.parseLong(FileHelpers.logFileDay(logFiles[i])))
                            latestDay = Long.parseLong(FileHelpers.logFileDay(logFiles[i]));
                    }
                    lastLogDay = latestDay;
                } else {
                    latestDay = 0L;
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
                latestDay = 0L;
            }
            lastLogDay = latestDay;
        }

        int mode = AppState.mode;
        // Floors the timestamp to a multiple of 86,400,000 ms. Example: 90,000,000 becomes
        // 86,400,000. This is UTC midnight for non-negative times.
        long safeTimestamp = timestamp - (timestamp % 86400000L);

        if (safeTimestamp != lastLogDay) {
            // An event from a day older than the newest known day is dropped without being
            // written.
            if (safeTimestamp <= lastLogDay) {
                return;
            }
            // This day's file is made below, so it is the latest known day from now on.
            lastLogDay = safeTimestamp;
            File logDir = new File("/data/data/com.example.application.usetime/files/event_log");
            if (!logDir.exists()) logDir.mkdirs();
            File logFile = new File("/data/data/com.example.application.usetime/files/event_log/" + safeTimestamp + ".txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    e.getMessage();
                }
            }

            // Keep at most seven day files, dropping the oldest one
            String[] fileList = new File("/data/data/com.example.application.usetime/files/event_log").list();
            // This runs only after a new day has been recorded, so each new day removes at most
            // one file. With eight entries the oldest goes, leaving seven. Every directory entry
            // counts toward the limit.
            if (fileList != null && fileList.length != 0 && fileList.length > 7) {
                long oldestFile = 0L;
                try {
                    String[] files = new File("/data/data/com.example.application.usetime/files/event_log").list();
                    if (files != null && files.length != 0) {
                        // Starts above any real day so that the first parsed name replaces it. If
                        // parsing throws, oldestFile stays 0.
                        long earliestDay = 999999999999999999L;
                        for (int i = 0; i < files.length; ++i) {
                            if (earliestDay > Long.parseLong(FileHelpers.logFileDay(files[i])))
                                earliestDay = Long.parseLong(FileHelpers.logFileDay(files[i]));
                        }
                        oldestFile = earliestDay;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                }
                File oldFile = new File("/data/data/com.example.application.usetime/files/event_log/" + oldestFile + ".txt");
                if (oldFile.exists()) {
                    try {
                        oldFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.getMessage();
                    }
                }
            }
        }

        // Both a same-day event and a newer-day event end here and append one line.
        writeEventLog(safeTimestamp, timestamp, packageName, tag, duration);
    }

    /**
     * The comparison is exact and case-sensitive. Only "GET" and "HEAD" return false, so "get"
     * returns true, and a null method throws.
     */
    public static boolean allowsRequestBody(String method) {
        return !method.equals("GET")
                && !method.equals("HEAD");
    }

    /**
     * Clamps number into [0, max]. If max is negative the result is 0, because the outer max runs
     * last. Example: number 5 and max -3 give 0.
     */
    public static int clampNonNegative(int number, int max) {
        return Math.max(0, Math.min(number, max));
    }

    /**
     * Rounds half away from zero using double math: 2.5 becomes 3 and -2.5 becomes -3. Values
     * beyond the int range saturate under Java's double-to-int cast.
     */
    public static final int roundToInt(float x) {
        return (int) (x < 0.0D ? x - 0.5D : x + 0.5D);
    }

    /**
     * Unboxes its argument, so a null Boolean throws NullPointerException.
     */
    public static void setLandscape(Boolean isLandscape) {
        landscape = isLandscape;
        Log.v("WorldSize", "Landscape: " + landscape);
    }

    /**
     * Compares by identity against the sentinel marker and throws IllegalStateException on a
     * match. Any other non-Segment value fails the cast with ClassCastException.
     */
    public static final Segment asSegment(Object segment) {
        if (segment == SegmentSentinel.marker()) {
            throw new IllegalStateException("Does not contain segment".toString());
        } else {
            return (Segment) segment;
        }
    }

    public static final boolean isSentinel(Object receiver) {
        return receiver == SegmentSentinel.marker();
    }

    /**
     * Opens the file in append mode, so each call adds one line. The finally block closes the
     * writer even when write throws. IOExceptions are printed and not rethrown, so the caller
     * never learns that a write failed.
     */
    private static void writeEventLog(long day, long time, String pkg, int type, long duration) {
        try {
            String filePath = "/data/data/com.example.application.usetime/files/event_log/" + day + ".txt";
            Writer writer = new FileWriter(filePath, true);
            try {
                writer.write(FileHelpers.logLine(time, pkg, duration, type));
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Fills a zzfj builder with billingPurchase.b(), billingPurchase.a() and i, then nests it in a
     * zzfb builder that also takes i2. zzc() builds the result, which is cast back to zzfb.
     */
    public static zzfb buildBillingEvent(int i, int i2, g_2 billingPurchase) {
        zzfa zzfa = zzfb.zzv();
        zzfh zzfh = zzfj.zzv();
        zzfh.zzj(billingPurchase.b());
        zzfh.zzi(billingPurchase.a());
        zzfh.zzk(i);
        zzfa.zzi(zzfh);
        zzfa.zzk(i2);
        return (zzfb) zzfa.zzc();
    }

    /**
     * Follows the same builder pattern as buildBillingEvent, setting the single value i on a zzff
     * builder.
     */
    public static zzff buildBillingStatus(int i) {
        zzfe zzfe = zzff.zzv();
        zzfe.zzj(i);
        return (zzff) zzfe.zzc();
    }
}
