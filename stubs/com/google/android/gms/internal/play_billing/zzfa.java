// Stand-in for the builder of a Play Billing telemetry record (not served): builds a zzfb.
package com.google.android.gms.internal.play_billing;

public final class zzfa {
    private zzfj result;
    private int type;

    public zzfa zzi(zzfh result) {
        this.result = (zzfj) result.zzc();
        return this;
    }

    public zzfa zzk(int type) {
        this.type = type;
        return this;
    }

    public Object zzc() {
        return new zzfb(result, type);
    }
}
