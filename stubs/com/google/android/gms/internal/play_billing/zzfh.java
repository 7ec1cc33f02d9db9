// Stand-in for the builder of a Play Billing telemetry record (not served): builds a zzfj.
package com.google.android.gms.internal.play_billing;

public final class zzfh {
    private int responseCode;
    private String debugMessage;
    private int reason;

    public zzfh zzj(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public zzfh zzi(String debugMessage) {
        this.debugMessage = debugMessage;
        return this;
    }

    public zzfh zzk(int reason) {
        this.reason = reason;
        return this;
    }

    public Object zzc() {
        return new zzfj(responseCode, debugMessage, reason);
    }
}
