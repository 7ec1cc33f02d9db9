package app.coroutines;

/**
 * Extends n6.d with explicit resume and cancellation hooks.
 */
public interface CancellableContinuation<T> extends n6.d<T> {

    void completeSuspension(t6.l_2 job, Object resumeToken);

    void invokeOnCancellation(t6.l_2<? super Throwable, l6.k_2> handler);

    f7.z_2 tryResumeWith(Object value, t6.l_2 onCancellation);

    void dispatchResume(Object value);

}
