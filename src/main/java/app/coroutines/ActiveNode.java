package app.coroutines;

import app.coroutines.u0_2;

public final class ActiveNode extends kotlinx.coroutines.internal.LockFreeLinkedListHead implements u0_2 {
    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final ActiveNode d() {
        return this;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
