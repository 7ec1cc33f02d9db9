/*
 * Executor whose execute and toString both throw NullPointerException through throw null, so no
 * runnable is ever run.
 */
package app.coroutines;

import java.util.concurrent.Executor;

final class ThrowingExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) {
        throw null;

    }

    @Override
    public final String toString() {
        throw null;
    }
}
