package app.coroutines;

/** Boxes an incomplete state so it can be told apart from a completed value. */
public final class IncompleteStateBox {
    /**
     * Final, so a box always holds the state it was made with.
     */
    public final Incomplete state;

    public IncompleteStateBox(Incomplete state) {
        this.state = state;
    }
}
