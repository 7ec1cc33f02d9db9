/*
 * Static forwarders, so callers reach StateListDrawable.getStateDrawable and
 * ShortcutInfo.Builder.setLongLived through one place.
 */
package app.theme.gallery;

import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ShortcutCompat {

    /**
     * Returns drawable for second state set.
     */
    public static Drawable getSecondStateDrawable(StateListDrawable dr) {
        // The drawable must hold at least two state entries for index 1.
        return dr.getStateDrawable(1);
    }

    /**
     * A call to ShortcutInfo.Builder.setLongLived().
     */
    public static void applyLongLived(ShortcutInfo.Builder builder, boolean longLived) {
        builder.setLongLived(longLived);
    }

}
