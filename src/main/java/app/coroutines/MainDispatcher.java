package app.coroutines;

import app.coroutines.w_2;

public abstract class MainDispatcher extends w_2 {

    public abstract MainDispatcher getImmediate();

    @Override
    public w_2 limitedParallelism(int i) {
        // i is only checked; parallelism is never limited, and the same instance is returned.
        com.android.billingclient.api.y_2.e(i);
        return this;
    }

    @Override
    public String toString() {
        int ignored = DispatcherHolder.defaultBufferSize;
        MainDispatcher main = f7.r_2.a;
        String str = this == main ? "Dispatchers.Main" : null;

        MainDispatcher immediate = null;
        if (str == null) {
            try {
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException unused) {

            }

            str = this == immediate ? "Dispatchers.Main.immediate" : null;
        }

        // Fallback name is the simple class name plus the identity hash, for example
        // "HandlerContext@1b6d3586".
        return str == null ? (this.getClass().getSimpleName() + "@" + ContinuationPrinter.identityHex(this)) : str;
    }
}
