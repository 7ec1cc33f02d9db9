package androidx.browser.browseractions;

/**
 * String-building helper used by the logger.
 */
public final class a_2 {
    public static StringBuilder b(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
