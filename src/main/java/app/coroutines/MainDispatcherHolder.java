/*
 * Picks, once at class initialisation, the Delay used for main-thread timing:
 * MainLooper.DISPATCHER when the property kotlinx.coroutines.main.delay parses as true and that
 * dispatcher implements Delay, and DefaultExecutor.INSTANCE otherwise.
 */
package app.coroutines;

import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;

public final class MainDispatcherHolder {
    private static final Delay mainDispatcher;

    public static final Delay getMainDispatcher() {
        return mainDispatcher;
    }

    static {
        String property = kotlinx.coroutines.internal.SystemPropsKt.systemProp("kotlinx.coroutines.main.delay");
        Delay dispatcher;
        // Only the value "true" (case ignored) selects MainLooper.DISPATCHER; an unset property or
        // any other value falls back to DefaultExecutor.INSTANCE.
        if (property != null ? Boolean.parseBoolean(property) : false) {
            // Read only so that DispatcherHolder is initialised first.
            int ignored = DispatcherHolder.defaultBufferSize;
            MainDispatcher main = MainLooper.DISPATCHER;
            // The result is discarded; an exception thrown here aborts this class's
            // initialisation.
            main.getImmediate();
            if (main instanceof Delay) {
                dispatcher = (Delay) main;
            } else {
                dispatcher = DefaultExecutor.INSTANCE;
            }
        } else {
            dispatcher = DefaultExecutor.INSTANCE;
        }
        mainDispatcher = dispatcher;
    }
}
