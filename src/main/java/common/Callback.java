package common;

/** Called back with a result (or null) when a background task has finished. */
public interface Callback {
    /**
     * s may be null; BackgroundTasks always passes null.
     */
    void back(String s);
}
