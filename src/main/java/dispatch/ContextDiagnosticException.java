package dispatch;

import kotlin.coroutines.CoroutineContext;

/** Carries the failed coroutine's context, attached as a suppressed exception; no stack trace. */
public final class ContextDiagnosticException extends RuntimeException {
    public ContextDiagnosticException(CoroutineContext context) {
        super(String.valueOf(context));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
