/*
 * Holds an app shortcut's component, icon, launch intent and title. When a title is set, that
 * title is the text form; otherwise the default object text is used.
 */
package app.shortcut;

import android.content.ComponentName;
import android.content.Intent;

import com.p.launcher.FastBitmapDrawable;

public final class AppShortcut {

    public ComponentName component;
    public FastBitmapDrawable icon;
    public Intent intent;
    public String title;

    @Override
    public final String toString() {
        String s = title;
        if (s != null)
            return s.toString();
        return super.toString();
    }
}
