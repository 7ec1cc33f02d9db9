package app.coroutines;

import app.coroutines.r1_2;

public final class DispatcherHolder {
    private static final g7.c_2 unconfinedDispatcher;
    private static final g7.b defaultDispatcher;

    public static final int defaultBufferSize;


    public static final g7.c_2 getUnconfinedDispatcher() {
        return unconfinedDispatcher;
    }

    public static final g7.b getDefaultDispatcher() {
        return defaultDispatcher;
    }

    static {
        // Always 0. Other classes read it only to force this class to initialise.
        defaultBufferSize = 0;
        unconfinedDispatcher = g7.c_2.b;
        // Read so that r1_2 is initialised before g7.b.a is taken.
        int ignored = r1_2.a;
        defaultDispatcher = g7.b.a;
    }
}
