package logging;

import java.util.logging.Level;

/**
 * Receives the log records of the java.util.logging levels.
 */
public interface LogHandler {
    void log(Level level, String message, Throwable throwable);

    /**
     * The same as the three-argument form, with no throwable to report.
     */
    void log(Level level, String message);
}
