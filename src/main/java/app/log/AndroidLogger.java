/*
 * Forwards log messages to Android's Log under the constructor's tag and drops Level.OFF; each
 * level is turned into a Log priority by toAndroidPriority.
 */
package app.log;

import android.util.Log;

import java.util.logging.Level;

import logging.LogHandler;

public final class AndroidLogger implements LogHandler {
    private String tag;

    @Override
    public final void log(Level level, String message, Throwable throwable) {
        if (level != Level.OFF) {
            // The throwable's stack trace goes after a newline.
            Log.println(toAndroidPriority(level), this.tag, message + "\n" + Log.getStackTraceString(throwable));
        }
    }

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    // Maps java.util.logging levels onto android.util.Log priorities (VERBOSE..ERROR).
    private static int toAndroidPriority(Level level) {
        int intValue = level.intValue();
        // Values below 500 give VERBOSE, 500–799 DEBUG, 800–899 INFO (800), 900–999 WARNING (900),
        // and 1000 and up ERROR (SEVERE is 1000).
        if (intValue < 800) {
            if (intValue < 500) {
                return 2;
            }
            return 3;
        } else if (intValue < 900) {
            return 4;
        } else {
            if (intValue < 1000) {
                return 5;
            }
            return 6;
        }
    }

    @Override
    public final void log(Level level, String message) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), this.tag, message);
        }
    }
}
