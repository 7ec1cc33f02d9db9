/*
 * Singleton NotCompleted marker that prints as "Active"; the private constructor keeps INSTANCE
 * the only instance.
 */
package app.coroutines;

import kotlinx.coroutines.NotCompleted;

final class ActiveState implements NotCompleted {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public final String toString() {
        return "Active";
    }
}
