/*
 * Event loop tied to the thread passed in at construction; getThread reports that thread back to
 * EventLoopImplBase.
 */
package app.coroutines;

import kotlinx.coroutines.EventLoopImplBase;

final public class ThreadContext extends EventLoopImplBase {

    private final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected final Thread getThread() {
        return this.thread;
    }
}
