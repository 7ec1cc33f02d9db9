/*
 * Coroutine that runs a suspending block only when startLazily() is called, dispatching its
 * continuation through the context's interceptor.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineScope;

final class BlockCoroutine extends StandaloneCoroutine {
    private final kotlin.coroutines.Continuation<kotlin.Unit> continuation;

    /**
     * The block gets this coroutine both as its receiver scope and as its completion continuation.
     */
    public BlockCoroutine(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
        super(context, false);
        // The continuation is created once, here, and is started later in startLazily().
        this.continuation = kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, this, this);

    }

    @Override
    protected final void startLazily() {
        try {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(this.continuation), kotlin.Unit.INSTANCE, null);
        } catch (Throwable th) {
            this.resumeWith(kotlin.ResultKt.createFailure(th));
            throw th;
        }
    }
}
