package coroutines;

import kotlinx.coroutines.internal.Symbol;

/** The marker that a segment list holds in place of a segment once it is closed. */
public final class SegmentSentinel {
    private static final Object CLOSED = new Symbol("CLOSED");

    private SegmentSentinel() {
    }

    public static Object marker() {
        return CLOSED;
    }
}
