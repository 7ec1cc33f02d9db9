package app.coroutines;

import app.coroutines.l0_2;
import app.coroutines.u0_2;
import app.coroutines.v0_2;
import f7.z_2;

public final class CoroutineTokens {
    /**
     * Each token is a distinct singleton, so compare against these exact instances.
     */
    public static final z_2 RESUME_TOKEN = new z_2("RESUME_TOKEN");
    private static final z_2 COMPLETING_ALREADY = new z_2("COMPLETING_ALREADY");
    public static final z_2 COMPLETING_WAITING_CHILDREN;

    private static final z_2 COMPLETING_RETRY = new z_2("COMPLETING_RETRY");
    private static final z_2 TOO_LATE_TO_CANCEL = new z_2("TOO_LATE_TO_CANCEL");
    private static final z_2 SEALED = new z_2("SEALED");

    /**
     * Two shared flag instances, reused rather than allocated on each call.
     */
    private static final l0_2 cancelFalse = new l0_2(false);
    private static final l0_2 cancelTrue = new l0_2(true);


    public static final z_2 getCompletingAlready() {
        return COMPLETING_ALREADY;
    }

    public static final z_2 getCompletingRetry() {
        return COMPLETING_RETRY;
    }
    public static final l0_2 getCancelTrue() {
        return cancelTrue;
    }
    public static final l0_2 getCancelFalse() {
        return cancelFalse;
    }
    public static final z_2 getSealed() {
        return SEALED;
    }
    public static final z_2 getTooLateToCancel() {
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
        COMPLETING_WAITING_CHILDREN = new z_2("COMPLETING_WAITING_CHILDREN");
    }
}
