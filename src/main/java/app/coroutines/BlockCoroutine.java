package app.coroutines;

import app.coroutines.m1_2;
import kotlinx.coroutines.CoroutineScope;

final class BlockCoroutine extends m1_2 {
    private final kotlin.coroutines.Continuation<kotlin.Unit> continuation;

    public BlockCoroutine(kotlin.coroutines.CoroutineContext context, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.Continuation<? super kotlin.Unit>, ? extends Object> block) {
        super(context, false);
        // The continuation is created once, here, and is started later in V().
        this.continuation = kotlin.coroutines.intrinsics.IntrinsicsKt.createCoroutineUnintercepted(block, this, this);

    }

    @Override
    protected final void V() {
        try {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(this.continuation), kotlin.Unit.INSTANCE, null);
        } catch (Throwable th) {
            this.resumeWith(kotlin.ResultKt.createFailure(th));
            throw th;
        }
    }
}
