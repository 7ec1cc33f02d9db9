package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * A coroutine that nothing waits on: its failure goes to the context's exception handler, or to
 * AppUtils.handleCoroutineException when the context has none.
 */
class StandaloneCoroutine extends AbstractCoroutine<kotlin.Unit> {
    StandaloneCoroutine(CoroutineContext context, boolean active) {
        // true ties the coroutine to the context's job as a child; active false creates it lazily,
        // to be started later.
        super(context, true, active);
    }

    /** Runs when a lazily created coroutine is started. */
    protected void startLazily() {
    }

    @Override
    protected final void onStart() {
        startLazily();
    }

    @Override
    protected boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandler handler = getContext().get(CoroutineExceptionHandler.Key);
        if (handler != null) {
            handler.handleException(getContext(), exception);
        } else {
            AppUtils.handleCoroutineException(getContext(), exception);
        }
        // Returning true reports the failure as handled here.
        return true;
    }
}
