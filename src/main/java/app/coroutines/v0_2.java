package app.coroutines;

/** Boxes an incomplete state so it can be told apart from a completed value. */
public final class v0_2 {
    public final u0_2 a;

    public v0_2(u0_2 a) {
        this.a = a;
    }
}
