package util;

import java.io.Closeable;
import java.io.IOException;

/** File helpers: usage log file names and lines, and closing streams. */
public final class FileHelpers {
    private FileHelpers() {
    }

    /**
     * A usage log file name without its ".txt" extension: the day it holds.
     */
    public static String logFileDay(String fileName) {
        // Strips only a trailing ".txt": "a.txt" gives "a", and "a.log" is returned unchanged.
        return fileName.endsWith(".txt") ? fileName.substring(0, fileName.length() - 4) : fileName;
    }

    /**
     * One usage event as a line of the day's log: time, package, duration and type.
     */
    public static String logLine(long time, String pkg, long duration, int type) {
        // Fields are comma-separated with no escaping, so pkg must hold no comma.
        return time + "," + pkg + "," + duration + "," + type + "\n";
    }

    /** Closes quietly: null is skipped and an IOException on close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
