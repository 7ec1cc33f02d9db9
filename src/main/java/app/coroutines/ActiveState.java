package app.coroutines;

import app.coroutines.k1_2;

final class ActiveState implements k1_2 {
    /**
     * Shared singleton with a private constructor, so compare by identity.
     */
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public final String toString() {
        return "Active";
    }
}
