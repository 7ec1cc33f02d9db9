// Stand-in for a Play Billing telemetry record (not served): the result of one billing call.
package com.google.android.gms.internal.play_billing;

public final class zzfj {
    public final int responseCode;
    public final String debugMessage;
    public final int reason;

    zzfj(int responseCode, String debugMessage, int reason) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
        this.reason = reason;
    }

    public static zzfh zzv() {
        return new zzfh();
    }
}
