package androidx.concurrent.futures;

/**
 * String building helper.
 */
public final class a_2 {
    private a_2() {
    }

    /** Appends both strings to the builder and returns its text. */
    public static String a(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
