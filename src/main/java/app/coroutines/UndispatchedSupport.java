package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.UndispatchedCoroutine;

/** Hands on to the runtime's undispatched-completion lookup for resumeDispatched. */
public final class UndispatchedSupport {
    public interface Completion {
        /** True when the thread context is to be restored by the caller. */
        boolean clearThreadContext();
    }

    private UndispatchedSupport() {
    }

    /**
     * Null when the runtime finds no undispatched completion; otherwise a wrapper that exposes
     * only clearThreadContext of the one found.
     */
    public static Completion updateCompletion(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        UndispatchedCoroutine<?> completion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
        return completion == null ? null : new Completion() {
            @Override
            public boolean clearThreadContext() {
                // Asks the completion on each call, so the answer is never cached.
                return completion.clearThreadContext();
            }
        };
    }
}
