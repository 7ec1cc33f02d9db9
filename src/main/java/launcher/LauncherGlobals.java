package launcher;

import model.AppsModel;

/**
 * What the launcher shares with its widgets; set by the launcher when it loads its apps, null
 * before that.
 */
public final class LauncherGlobals {
    /**
     * Check for null, because widgets can start before the launcher has loaded.
     */
    public static AppsModel appsModel;

    private LauncherGlobals() {
    }
}
