package androidx.appcompat.graphics.drawable;

/**
 * Easing helper.
 */
public final class d {
    private d() {
    }

    /** Moves current towards target by the given fraction: (target - current) * fraction + base. */
    public static float c(float target, float current, float fraction, float base) {
        return (target - current) * fraction + base;
    }
}
