/*
 * Logs one message per java.util.logging level through AndroidLogger and checks the Android
 * priority each one gets in ShadowLog, plus the text written for a logged throwable.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;
import java.util.logging.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLoggerTest {

    @Test
    public void levelsMapToLogPrioritiesWithTheTraceAfterTheMessage() {
        ShadowLog.clear();
        AndroidLogger logger = new AndroidLogger("tag");
        logger.log(Level.FINEST, "finest");
        logger.log(Level.CONFIG, "config");
        logger.log(Level.INFO, "info");
        logger.log(Level.WARNING, "warning");
        // Level.OFF writes nothing: six calls leave five entries, and the SEVERE one is at index
        // 4.
        logger.log(Level.OFF, "off");
        logger.log(Level.SEVERE, "severe", new IllegalStateException("boom"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("tag");
        assertEquals(5, logs.size());
        assertEquals(Log.VERBOSE, logs.get(0).type);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals(Log.INFO, logs.get(2).type);
        assertEquals(Log.WARN, logs.get(3).type);
        assertEquals(Log.ERROR, logs.get(4).type);
        String severe = logs.get(4).msg;
        // The message comes first, then a newline, then the throwable's type and message as its
        // stack trace begins.
        assertTrue(severe, severe.startsWith("severe\njava.lang.IllegalStateException: boom"));
    }
}
