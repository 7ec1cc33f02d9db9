/*
 * Declares two calls: getRecentApps, returning nothing, and getAllApps, returning shortcuts.
 */
package app.launcher.clicks;

import app.shortcut.AppShortcut;

import java.util.ArrayList;

public interface AppListSource {
    void getRecentApps();
    ArrayList<AppShortcut> getAllApps();
}
