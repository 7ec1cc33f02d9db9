package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * A coroutine that nothing waits on: its failure goes to the context's exception handler, or to
 * AppUtils.handleCoroutineException when the context has none.
 */
class m1_2 extends AbstractCoroutine<kotlin.Unit> {
    m1_2(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    /** Runs when a lazily created coroutine is started. */
    protected void V() {
    }

    @Override
    protected final void onStart() {
        V();
    }

    @Override
    protected boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandler handler = getContext().get(CoroutineExceptionHandler.Key);
        if (handler != null) {
            handler.handleException(getContext(), exception);
        } else {
            AppUtils.handleCoroutineException(getContext(), exception);
        }
        return true;
    }
}
