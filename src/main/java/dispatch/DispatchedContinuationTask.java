/*
 * Adapts a coroutine runtime DispatchedContinuation to both the ResumableTask and
 * DispatchedResumable views by forwarding every call to the wrapped object. State taking and
 * result decoding go through the runtime's internal accessors. getDelegate and getThreadState
 * expose the inner continuation and the saved thread-context value.
 */
package dispatch;

import app.coroutines.ResumableTask;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.DispatchedContinuation;

/**
 * A dispatched continuation of the coroutine runtime, seen as the task and the continuation that
 * resumeDispatched (AppUtils.kt) works on.
 */
public final class DispatchedContinuationTask<T> implements ResumableTask, DispatchedResumable<T> {
    private final DispatchedContinuation<T> task;

    public DispatchedContinuationTask(DispatchedContinuation<T> task) {
        this.task = task;
    }

    @Override
    public Object takeState() {
        return task.takeState$kotlinx_coroutines_core();
    }

    @Override
    public Throwable exceptionalResult(Object state) {
        return task.getExceptionalResult$kotlinx_coroutines_core(state);
    }

    @Override
    public <R> R successfulResult(Object state) {
        // The runtime's generic result is returned as whatever R the caller expects, so a wrong
        // type fails only at the caller's use of it.
        return task.getSuccessfulResult$kotlinx_coroutines_core(state);
    }

    @Override
    public Continuation<T> getDelegate() {
        return task.continuation;
    }

    @Override
    public Object getThreadState() {
        return task.countOrElement;
    }

    @Override
    public CoroutineContext getContext() {
        return task.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        task.resumeWith(result);
    }
}
