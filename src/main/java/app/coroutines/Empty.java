package app.coroutines;

/** The empty state of a job that has no nodes yet, active or not. */
public final class Empty {
    private final boolean active;

    /**
     * active false means the job is new; toString then prints Empty{New}.
     */
    public Empty(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + "}";
    }
}
