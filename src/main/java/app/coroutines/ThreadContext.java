package app.coroutines;

import app.coroutines.n0_2;

final public class ThreadContext extends n0_2 {

    private final Thread thread;

    public ThreadContext(Thread thread) {
        this.thread = thread;
    }

    @Override
    protected final Thread K() {
        return this.thread;
    }
}
