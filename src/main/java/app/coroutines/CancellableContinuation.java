/*
 * Continuation contract that adds token-based resume and cancellation hooks: tryResumeWith returns
 * a Symbol, completeSuspension takes a resume token, and invokeOnCancellation registers a handler
 * that takes a Throwable.
 */
package app.coroutines;

/**
 * Extends kotlin.coroutines.Continuation with explicit resume and cancellation hooks.
 */
public interface CancellableContinuation<T> extends kotlin.coroutines.Continuation<T> {

    void completeSuspension(kotlin.jvm.functions.Function1 job, Object resumeToken);

    void invokeOnCancellation(kotlin.jvm.functions.Function1<? super Throwable, kotlin.Unit> handler);

    kotlinx.coroutines.internal.Symbol tryResumeWith(Object value, kotlin.jvm.functions.Function1 onCancellation);

    void dispatchResume(Object value);

}
