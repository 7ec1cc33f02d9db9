package common;

import common.Callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks one after another on one background thread. After a task, its callback (when not
 * null) runs on that same thread.
 */
public final class BackgroundTasks {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background-tasks");
            // A daemon thread, so a pending task doesn't keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    private BackgroundTasks() {
    }

    public static void execute(Runnable task, Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If the task throws, its callback is not called.
                task.run();
                if (callback != null) {
                    // The callback always gets null here.
                    callback.back(null);
                }
            }
        });
    }
}
