/*
 * Holds an app's title, launcher activity and install time for the all-apps list, and builds the
 * intent that opens the app.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;

/**
 * One launchable app as the all-apps list shows it.
 */
public class AppInfo {
    public CharSequence title;
    public ComponentName componentName;
    public long firstInstallTime;

    public AppInfo(CharSequence title, ComponentName componentName, long firstInstallTime) {
        this.title = title;
        this.componentName = componentName;
        this.firstInstallTime = firstInstallTime;
    }

    public Intent getIntent() {
        // NEW_TASK lets a context that is not an activity start it. RESET_TASK_IF_NEEDED lets the
        // system reset an existing task of the app when it is brought forward.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
