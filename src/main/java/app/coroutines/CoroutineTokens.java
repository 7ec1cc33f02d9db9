package app.coroutines;

import app.coroutines.l0_2;
import app.coroutines.u0_2;
import app.coroutines.v0_2;
import kotlinx.coroutines.internal.Symbol;

public final class CoroutineTokens {
    /**
     * Each token is a distinct singleton, so compare against these exact instances.
     */
    public static final Symbol RESUME_TOKEN = new Symbol("RESUME_TOKEN");
    private static final Symbol COMPLETING_ALREADY = new Symbol("COMPLETING_ALREADY");
    public static final Symbol COMPLETING_WAITING_CHILDREN;

    private static final Symbol COMPLETING_RETRY = new Symbol("COMPLETING_RETRY");
    private static final Symbol TOO_LATE_TO_CANCEL = new Symbol("TOO_LATE_TO_CANCEL");
    private static final Symbol SEALED = new Symbol("SEALED");

    /**
     * Two shared flag instances, reused rather than allocated on each call.
     */
    private static final l0_2 cancelFalse = new l0_2(false);
    private static final l0_2 cancelTrue = new l0_2(true);


    public static final Symbol getCompletingAlready() {
        return COMPLETING_ALREADY;
    }

    public static final Symbol getCompletingRetry() {
        return COMPLETING_RETRY;
    }
    public static final l0_2 getCancelTrue() {
        return cancelTrue;
    }
    public static final l0_2 getCancelFalse() {
        return cancelFalse;
    }
    public static final Symbol getSealed() {
        return SEALED;
    }
    public static final Symbol getTooLateToCancel() {
        return TOO_LATE_TO_CANCEL;
    }
    /**
     * Unwraps a v0_2 to its field a when a is non-null; anything else, including a v0_2 whose a is
     * null, is returned unchanged.
     */
    public static final Object unwrapValue(Object v) {
        v0_2 it = v instanceof v0_2 ? (v0_2) v : null;
        if (it != null) {
            u0_2 value = it.a;
            if (value != null) {
                return value;
            }
        }

        return v;
    }

    static {
        // Assigned in the static block, after the field initializers above have run.
        COMPLETING_WAITING_CHILDREN = new Symbol("COMPLETING_WAITING_CHILDREN");
    }
}
