package app.coroutines;

/** A job that is created standalone, as the root of a scope. */
public interface n_2 extends kotlinx.coroutines.Job {
}
