package app.coroutines;

import app.coroutines.c0_2;
import app.coroutines.e0_2;

public final class MainDispatcherHolder {
    private static final e0_2 mainDispatcher;

    public static final e0_2 getMainDispatcher() {
        return mainDispatcher;
    }

    static {
        String property = f7.a0_2.c("kotlinx.coroutines.main.delay");
        e0_2 dispatcher;
        // Only the value "true" (case ignored) selects f7.r_2.a; an unset property or any other
        // value falls back to c0_2.g.
        if (property != null ? Boolean.parseBoolean(property) : false) {
            // Reading this static, which is not a compile-time constant, forces DispatcherHolder
            // to initialise first.
            int ignored = DispatcherHolder.defaultBufferSize;
            MainDispatcher main = f7.r_2.a;
            main.getImmediate();
            if (main instanceof e0_2) {
                dispatcher = (e0_2) main;
            } else {
                dispatcher = c0_2.g;
            }
        } else {
            dispatcher = c0_2.g;
        }
        mainDispatcher = dispatcher;
    }
}
