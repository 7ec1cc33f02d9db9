/*
 * Static one-call helpers over platform APIs. Each method either applies one fixed setting to the
 * view, window or builder it is given, or reads one value from a codec exception or bundle. None
 * keeps state, so they can be called in any order.
 */
package app.theme.gallery;

import android.app.job.JobInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;

public final class SystemCompat {
    public static void enableNestedScrolling(View view) {
        view.setNestedScrollingEnabled(true);
    }

    /**
     * Starts at 180 degrees (the left edge) and sweeps 90 degrees clockwise to the top, with
     * useCenter true, so it fills a quarter wedge of the oval inside (0,0)-(w,h).
     */
    public static void drawHalfArc(Canvas canvas, float w, float h, Paint p) {
        canvas.drawArc(0f, 0f, w, h, 180f, 90f, true, p);
    }

    public static void applySampleRate(AudioFormat.Builder builder, int rate) {
        builder.setSampleRate(rate);
    }

    public static void clearNavigationBarColor(Window window) {
        window.setNavigationBarColor(0x00000000);
    }

    public static void setRequiresDeviceIdle(JobInfo.Builder builder) {
        builder.setRequiresDeviceIdle(true);
    }

    public static boolean isRecoverableCodecError(MediaCodec.CodecException e) {
        return e.isRecoverable();
    }

    public static int getDroppedFrames(PersistableBundle bd) {
        // getInt returns 0 when the key is absent, so a missing count reads as zero dropped
        // frames.
        return bd.getInt("android.media.mediaplayer.dropped");
    }
}
