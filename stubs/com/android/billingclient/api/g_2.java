// Stand-in for the Play Billing library's billing result (not served): a response code and a
// debug message, as util.AppUtils reads them.
package com.android.billingclient.api;

public final class g_2 {
    private final int responseCode;
    private final String debugMessage;

    public g_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }

    public String a() {
        return debugMessage;
    }
}
