// Stand-in for a Play Billing telemetry record (not served): a billing event, the result of a
// call and the kind of call.
package com.google.android.gms.internal.play_billing;

public final class zzfb {
    public final zzfj result;
    public final int type;

    zzfb(zzfj result, int type) {
        this.result = result;
        this.type = type;
    }

    public static zzfa zzv() {
        return new zzfa();
    }
}
