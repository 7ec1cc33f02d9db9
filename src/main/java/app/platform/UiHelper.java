/*
 * Static wrappers over ActivityOptions, Context, StaticLayout.Builder, Debug.MemoryInfo and Icon,
 * each passing its arguments to one platform call.
 */
package app.platform;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.os.Debug;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

public final class UiHelper {
    public static ActivityOptions makeRevealOptions(View source, int anchorWidth, int anchorHeight) {
        // The reveal starts at the source view's top-left corner (0, 0) and grows to anchorWidth
        // by anchorHeight.
        return ActivityOptions.makeClipRevealAnimation(source, 0, 0, anchorWidth, anchorHeight);
    }

    public static ColorStateList getColorStateList(int res, Context context) {
        return context.getColorStateList(res);
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence source, int width, TextPaint paint) {
        // Covers the whole text, from index 0 to source.length(); width is the layout width in
        // pixels.
        return StaticLayout.Builder.obtain(source, 0,source.length(),paint,width);
    }

    public static String getGraphicsMemoryStat(Debug.MemoryInfo info) {
        // Returns null when the statistic key is not recognised.
        return info.getMemoryStat("summary.graphics");
    }

    public static void setIconTintMode(Icon icon, PorterDuff.Mode tintMode) {
        icon.setTintMode(tintMode);
    }

    public static void setIncludePadding(StaticLayout.Builder builder,boolean includePadding) {
        builder.setIncludePad(includePadding);
    }
}
