package app.coroutines;

public class ContinuationPrinter implements j.h_2 {
    /**
     * Uses the identity hash in hex, so an overridden hashCode has no effect.
     */
    public static final String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String describeContinuation(n6.d continuation) {
        String description;
        if (continuation instanceof f7.i_2) {
            description = continuation.toString();
        } else {
            Object result;
            try {
                result = continuation + "@" + identityHex(continuation);
            } catch (Throwable e) {
                result = com.android.billingclient.api.e0_2.a(e);
            }
            // Falls back to the class name when toString failed
            description = (String) (l6.g_2.b(result) != null
                    ? continuation.getClass().getName() + "@" + identityHex(continuation)
                    : result);
        }

        return description;
    }

    /**
     * Every override below returns false, whatever its arguments.
     */
    @Override
    public boolean c() {
        return false;
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public boolean m() {
        return false;
    }

    @Override
    public boolean n() {
        return false;
    }

    @Override
    public boolean b(int i, int i2, int i3, int i4) {
        return false;
    }

    @Override
    public boolean e(int i, int i2, int i3, int i4) {
        return false;
    }

    @Override
    public boolean d(int i, int i2) {
        return false;
    }

    @Override
    public boolean i(int i, int i2, int i3) {
        return false;
    }
}
