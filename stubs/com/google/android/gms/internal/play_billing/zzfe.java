// Stand-in for the builder of a Play Billing telemetry record (not served): builds a zzff.
package com.google.android.gms.internal.play_billing;

public final class zzfe {
    private int status;

    public zzfe zzj(int status) {
        this.status = status;
        return this;
    }

    public Object zzc() {
        return new zzff(status);
    }
}
