package app.coroutines;

/** The empty state of a job that has no nodes yet, active or not. */
public final class l0_2 {
    private final boolean active;

    public l0_2(boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + "}";
    }
}
