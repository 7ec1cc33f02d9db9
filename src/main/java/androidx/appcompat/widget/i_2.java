package androidx.appcompat.widget;

public final class i_2 {
    private i_2() {
    }

    /**
     * a * b * c + d: a product with an offset, as in a blend term or a scaled bound.
     */
    public static float f(float a, float b, float c, float d) {
        return a * b * c + d;
    }
}
