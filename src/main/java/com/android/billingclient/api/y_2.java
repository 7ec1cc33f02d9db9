package com.android.billingclient.api;

import java.io.Closeable;
import java.io.IOException;

/** Shared static helpers. */
public final class y_2 {
    private y_2() {
    }

    /** Closes quietly: null is skipped and an IOException on close is ignored. */
    public static void k(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
