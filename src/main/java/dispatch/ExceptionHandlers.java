/*
 * Gives the platform's coroutine exception handlers through a holder that can't be instantiated,
 * by delegating to the runtime's internal accessor.
 */
package dispatch;

import java.util.Collection;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;

/** The coroutine exception handlers registered through ServiceLoader. */
public final class ExceptionHandlers {
    private ExceptionHandlers() {
    }

    public static Collection<CoroutineExceptionHandler> handlers() {
        return CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers();
    }
}
