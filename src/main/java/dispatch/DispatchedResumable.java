package dispatch;

import kotlin.coroutines.Continuation;

/** A continuation that resumes its delegate under a saved thread context state. */
public interface DispatchedResumable<T> extends Continuation<T> {
    Continuation<T> getDelegate();

    /**
     * Opaque state handed to ThreadContexts.update before the delegate resumes.
     */
    Object getThreadState();
}
