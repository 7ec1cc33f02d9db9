package coroutines;

public final class SegmentSentinel {
    /**
     * A plain Object, so only this very reference matches it, whether by == or equals.
     */
    private static final Object MARKER = new Object();

    private SegmentSentinel() {
    }

    /**
     * The one object that stands for "no segment"; it is compared by identity.
     */
    public static Object marker() {
        return MARKER;
    }
}
