package androidx.appcompat.widget;

/**
 * Small float helpers shared by several callers.
 */
public final class i_2 {
    private i_2() {
    }

    /** Returns a * b * c + d. */
    public static float f(float a, float b, float c, float d) {
        return a * b * c + d;
    }
}
