/*
 * Supplies one shared main-thread dispatcher. It queues every block on a Handler bound to the main
 * looper, so the block runs later on the main thread and never inline in the caller.
 */
package app.coroutines;

import android.os.Handler;
import android.os.Looper;
import kotlin.coroutines.CoroutineContext;

/** Holds the main-thread dispatcher, which posts each block to the main looper. */
public final class MainLooper {
    public static final MainDispatcher DISPATCHER = new MainDispatcher() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public MainDispatcher getImmediate() {
            return this;
        }

        @Override
        public void dispatch(CoroutineContext context, Runnable block) {
            handler.post(block);
        }
    };

    private MainLooper() {
    }
}
