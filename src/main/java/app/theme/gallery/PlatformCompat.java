package app.theme.gallery;

import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioAttributes;

/**
 * Wrappers around single framework calls; each call needs the API level that introduced it.
 */
public final class PlatformCompat {

    /**
     * Returns the first drawable for a given state set.
     */
    public static Drawable getFirstStateDrawable(StateListDrawable dr) {
        // Index 0 is the first entry in the list's order, whatever state set it holds.
        return dr.getStateDrawable(0);
    }

    /** A call to ShortcutInfo.Builder.setLocusId(). */
    public static void applyLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    /**
     * A call to AudioAttributes.Builder.setAllowedCapturePolicy().
     */
    public static void applyCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

}
