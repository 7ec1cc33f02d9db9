package com.liblauncher.compat;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        return o instanceof ComponentKey && componentName.equals(((ComponentKey) o).componentName)
                && Objects.equals(user, ((ComponentKey) o).user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentName, user);
    }
}
