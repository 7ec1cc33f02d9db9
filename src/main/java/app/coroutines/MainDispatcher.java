/*
 * Base for a main-thread dispatcher whose toString names it by identity against
 * MainLooper.DISPATCHER and that dispatcher's immediate variant.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcher extends CoroutineDispatcher {

    public abstract MainDispatcher getImmediate();

    @Override
    public CoroutineDispatcher limitedParallelism(int i) {
        // Only checks i (checkParallelism throws for values below 1) and returns this same
        // dispatcher, so no limit is applied.
        kotlinx.coroutines.internal.LimitedDispatcherKt.checkParallelism(i);
        return this;
    }

    @Override
    public String toString() {
        // Read only so that DispatcherHolder's static initialiser runs first.
        int ignored = DispatcherHolder.defaultBufferSize;
        MainDispatcher main = MainLooper.DISPATCHER;
        String name = this == main ? "Dispatchers.Main" : null;

        MainDispatcher immediate = null;
        if (name == null) {
            try {
                // An UnsupportedOperationException leaves immediate null, so the simple-name
                // fallback is used.
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException unused) {

            }

            name = this == immediate ? "Dispatchers.Main.immediate" : null;
        }

        return name == null ? (this.getClass().getSimpleName() + "@" + ContinuationPrinter.identityHex(this)) : name;
    }
}
