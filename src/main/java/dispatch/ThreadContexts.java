/*
 * Wraps the runtime's thread-context functions. update installs a context's thread elements and
 * returns the previous state, which restore later takes with that same context.
 */
package dispatch;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ThreadContextKt;

/** Installs and restores the thread context elements of a coroutine context. */
public final class ThreadContexts {
    /**
     * The runtime's marker for a context that has no thread elements.
     */
    public static final Object NO_STATE = ThreadContextKt.NO_THREAD_ELEMENTS;

    private ThreadContexts() {
    }

    public static Object update(CoroutineContext context, Object state) {
        return ThreadContextKt.updateThreadContext(context, state);
    }

    public static void restore(CoroutineContext context, Object oldState) {
        ThreadContextKt.restoreThreadContext(context, oldState);
    }
}
