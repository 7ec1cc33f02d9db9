/*
 * Linked-list head that also serves as an Incomplete state: isActive is always true and getList
 * returns the node itself.
 */
package app.coroutines;

public final class ActiveNode extends kotlinx.coroutines.internal.LockFreeLinkedListHead implements Incomplete {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final ActiveNode getList() {
        return this;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
