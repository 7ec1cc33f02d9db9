package com.android.billingclient.api;

/**
 * Values shared between screens.
 */
public final class x_2 {
    private x_2() {
    }

    /** Background tint of the particle wallpaper as RGB; -1 means untinted. */
    public static int c = -1;
}
