package graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/** Shown while a preview loads, or when it fails: the bounds filled with one neutral grey. */
public class PlaceholderDrawable extends ColorDrawable {
    public PlaceholderDrawable(Context context) {
        // Color.rgb sets alpha to 255, so the grey is fully opaque.
        super(Color.rgb(0xB0, 0xB4, 0xBA));
    }
}
