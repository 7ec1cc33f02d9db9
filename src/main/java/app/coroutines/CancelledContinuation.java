/*
 * Exceptional outcome of a cancelled continuation, which can be marked as resumed at most once.
 */
package app.coroutines;

import kotlinx.coroutines.CompletedExceptionally;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends CompletedExceptionally {
    private static final AtomicIntegerFieldUpdater resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class, "_resumed");
    private volatile int _resumed = 0;


    /**
     * Atomic swap of _resumed from 0 to 1, so only the first caller gets true and every later call
     * gets false.
     */
    public final boolean tryMarkResumed() {
        return resumedUpdater.compareAndSet(this, 0, 1);
    }

    public CancelledContinuation(kotlin.coroutines.Continuation<?> continuation, Throwable th, boolean defaultBoolean) {
        // A null cause is replaced by a CancellationException that names the continuation, so the
        // stored cause is never null.
        super(th == null ? new CancellationException("Continuation " + continuation + " was cancelled normally") : th, defaultBoolean);
    }
}
