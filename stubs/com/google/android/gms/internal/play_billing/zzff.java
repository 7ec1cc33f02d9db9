// Stand-in for a Play Billing telemetry record (not served): a billing status code.
package com.google.android.gms.internal.play_billing;

public final class zzff {
    public final int status;

    zzff(int status) {
        this.status = status;
    }

    public static zzfe zzv() {
        return new zzfe();
    }
}
