package app.coroutines;

/**
 * A dispatched task whose state is taken once and then read as a failure or as a value
 * (see resumeDispatched in AppUtils.kt).
 */
public interface ResumableTask {
    /**
     * Call once, then pass what it returns to exceptionalResult or successfulResult.
     */
    Object takeState();

    Throwable exceptionalResult(Object state);

    <T> T successfulResult(Object state);
}
