package app.coroutines;

import app.coroutines.k0_2;
import app.coroutines.k_2;
import app.coroutines.z0_2;

public final class NoOpHandle implements k0_2, k_2 {
    /**
     * Shared singleton: dispose does nothing, getParent is null, and c() always returns false.
     */
    public static final NoOpHandle INSTANCE = new NoOpHandle();

    private NoOpHandle() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final z0_2 getParent() {
        return null;
    }

    @Override
    public final boolean c(Throwable th) {
        return false;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
