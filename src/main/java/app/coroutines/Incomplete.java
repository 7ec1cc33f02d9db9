package app.coroutines;

/** A job state that is not complete yet: whether it is active, and its list of nodes. */
public interface Incomplete {
    /**
     * Tells a started state from a new one, as Empty prints Active or New.
     */
    boolean isActive();

    ActiveNode getList();
}
