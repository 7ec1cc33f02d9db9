/*
 * Static wrappers over Icon, PendingIntent, FingerprintManager and StaticLayout.Builder calls,
 * filling the optional arguments with null or 0.
 */
package app.platform;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.StaticLayout;
import android.text.TextUtils;

public final class SecurityHelper {

    public static Icon createIconFromContext(int resId, Context context) {
        return Icon.createWithResource(context, resId);
    }

    public static void sendPendingIntent(PendingIntent pendingIntent,Bundle bundle) throws PendingIntent.CanceledException {
        // Sends with no context, fill-in intent, callback, handler or required permission and with
        // code 0, passing only the options bundle; a cancelled PendingIntent throws
        // CanceledException.
        pendingIntent.send(null, 0,
                null,
                null,
                null,
                null,
                bundle);
    }

    public static void authenticateFingerprint(FingerprintManager fingerprintManager,FingerprintManager.CryptoObject crypto,CancellationSignal cancellationSignal,FingerprintManager.AuthenticationCallback callback) {
        // Flags are 0 and the handler is null, so the callbacks arrive on the main looper.
        fingerprintManager.authenticate(crypto, cancellationSignal, 0, callback, null);
    }

    public static void setEllipsize(StaticLayout.Builder builder,TextUtils.TruncateAt truncateAt) {
        builder.setEllipsize(truncateAt);
    }

}
