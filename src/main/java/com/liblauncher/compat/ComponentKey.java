/*
 * Names an app's activity within one user profile; both parts are fixed when the key is built.
 */
package com.liblauncher.compat;

import android.content.ComponentName;
import android.os.UserHandle;

/**
 * An app's activity in one user profile.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }
}
