/*
 * Shared sentinel objects for job completion: named Symbol constants, two Empty instances built
 * with false and true, and unwrapValue, which turns an IncompleteStateBox back into the state it
 * holds.
 */
package app.coroutines;

import kotlinx.coroutines.internal.Symbol;

public final class CoroutineTokens {
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
    private static final Symbol COMPLETING_ALREADY = new Symbol("COMPLETING_ALREADY");
    /**
     * Final, yet assigned in the static block at the end of the class, which runs after every
     * inline initialiser above it.
     */
    public static final Symbol COMPLETING_WAITING_CHILDREN;

    private static final Symbol COMPLETING_RETRY = new Symbol("COMPLETING_RETRY");
    private static final Symbol TOO_LATE_TO_CANCEL = new Symbol("TOO_LATE_TO_CANCEL");
    private static final Symbol SEALED = new Symbol("SEALED");

    /**
     * Both Empty instances are built once; getCancelFalse and getCancelTrue hand out the same
     * object on every call.
     */
    private static final Empty cancelFalse = new Empty(false);
    private static final Empty cancelTrue = new Empty(true);


    /**
     * Each getter returns a single shared instance, so callers can compare the results with ==.
     */
    public static final Symbol getCompletingAlready() {
        return COMPLETING_ALREADY;
    }

    public static final Symbol getCompletingRetry() {
        return COMPLETING_RETRY;
    }
    public static final Empty getCancelTrue() {
        return cancelTrue;
    }
    public static final Empty getCancelFalse() {
        return cancelFalse;
    }
    public static final Symbol getSealed() {
        return SEALED;
    }
    public static final Symbol getTooLateToCancel() {
        return TOO_LATE_TO_CANCEL;
    }
    /**
     * Unwraps an IncompleteStateBox to its state when that is non-null; anything else, including a
     * box whose state is null, is returned unchanged.
     */
    public static final Object unwrapValue(Object v) {
        IncompleteStateBox it = v instanceof IncompleteStateBox ? (IncompleteStateBox) v : null;
        if (it != null) {
            Incomplete value = it.state;
            if (value != null) {
                return value;
            }
        }

        return v;
    }

    static {
        COMPLETING_WAITING_CHILDREN = new Symbol("COMPLETING_WAITING_CHILDREN");
    }
}
