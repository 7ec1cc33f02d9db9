// Stand-in for the billing service (Google Play Billing, which is not served and has no store
// here) that sells the prime upgrade. It answers unpaid: no purchase goes through. Only a test's
// own call to setPaidForTest changes that answer; no app code, start or setting does.
package billing;

import android.app.Activity;

import com.android.billingclient.api.g_2;

public final class BillingService {
    /** The billing library's response codes for a paid purchase and for no billing. */
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private static boolean paid;

    private BillingService() {
    }

    /** Asks to buy the prime upgrade for the user of this activity: the billing result. */
    public static g_2 purchasePrime(Activity activity) {
        return paid ? new g_2(OK, "") : new g_2(BILLING_UNAVAILABLE, "no billing service: unpaid");
    }

    /** For tests only. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }
}
