/*
 * Caches two dispatcher singletons from kotlinx.coroutines.scheduling in static fields, which the
 * static initialiser fills once.
 */
package app.coroutines;


public final class DispatcherHolder {
    private static final kotlinx.coroutines.scheduling.DefaultScheduler unconfinedDispatcher;
    private static final kotlinx.coroutines.scheduling.DefaultIoScheduler defaultDispatcher;

    /**
     * Assigned in the static block rather than inline, so it is not a compile-time constant.
     * Reading it, as MainDispatcher and MainDispatcherHolder do, runs this class's initialiser.
     */
    public static final int defaultBufferSize;


    public static final kotlinx.coroutines.scheduling.DefaultScheduler getUnconfinedDispatcher() {
        return unconfinedDispatcher;
    }

    public static final kotlinx.coroutines.scheduling.DefaultIoScheduler getDefaultDispatcher() {
        return defaultDispatcher;
    }

    static {
        defaultBufferSize = 0;
        unconfinedDispatcher = kotlinx.coroutines.scheduling.DefaultScheduler.INSTANCE;
        // Read so that Unconfined is initialised before kotlinx.coroutines.scheduling.DefaultIoScheduler.INSTANCE is taken.
        Object ignored = kotlinx.coroutines.Unconfined.INSTANCE;
        defaultDispatcher = kotlinx.coroutines.scheduling.DefaultIoScheduler.INSTANCE;
    }
}
