package com.android.billingclient.api;

import java.io.Closeable;
import java.io.IOException;

/** Shared static helpers. */
public final class y_2 {
    private y_2() {
    }

    /**
     * A usage log file name without its ".txt" extension: the day it holds.
     */
    public static String p(String fileName) {
        return fileName.endsWith(".txt") ? fileName.substring(0, fileName.length() - 4) : fileName;
    }

    /**
     * One usage event as a line of the day's log: time, package, duration and type.
     */
    public static String q(long time, String pkg, long duration, int type) {
        return time + "," + pkg + "," + duration + "," + type + "\n";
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
