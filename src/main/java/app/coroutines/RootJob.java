package app.coroutines;

/** A job that is created standalone, as the root of a scope. */
public interface RootJob extends kotlinx.coroutines.Job {
}
