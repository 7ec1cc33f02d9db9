/*
 * Builds the JSON fields shared by every report: device id, event type from the subclass, current
 * time, app version and package, SDK version, app name, device model and OS. Subclasses override
 * getJsonBody, call this first and then add their own keys. A null app context leaves out the app
 * fields but keeps all the others.
 */
package app.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.e_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReport {

    public JSONObject getJsonBody() throws JSONException, PackageManager.NameNotFoundException {
        JSONObject jsonObject = new JSONObject();

        TBLAdvertisingIdInfo advertisingIdInfo = Taboola.getTaboolaImpl().getAdvertisingIdInfo();
        // Missing advertising info or a missing id is written as JSON null, so device_id is always
        // present.
        String deviceId = advertisingIdInfo == null ? null : advertisingIdInfo.d();
        jsonObject.put("device_id", deviceId == null ? JSONObject.NULL : deviceId);

        jsonObject.put("event_type", getEventType());

        // A new formatter is made on each call, using the default time zone; the output ends in
        // milliseconds and a numeric offset such as +0000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String formattedDate = dateFormat.format(new Date(System.currentTimeMillis()));
        jsonObject.put("time", formattedDate);

        Context context = platform.ContextProvider.getInstance().getContext();
        if (context == null) {
            e_2.a("d", "Could not add PackageInfo to request, app context is null.");
        } else {
            PackageInfo packageInfo = TBLSdkDetailsHelper.getPackageInfo(context);
            // With no package info, both app_version and appid are left out, not set to null.
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                jsonObject.put("app_version", versionName == null ? JSONObject.NULL : versionName);
                String packageName = packageInfo.packageName;
                jsonObject.put("appid", packageName == null ? JSONObject.NULL : packageName);
            }
        }

        jsonObject.put("sdk_version", "3.9.3");

        if (context == null) {
            e_2.a("d", "Could not add Application name to request, app context is null.");
        } else {
            String appName = TBLSdkDetailsHelper.getApplicationName(context);
            // htmlEncode escapes characters such as < and & in the app name; the device model
            // below gets the same treatment.
            jsonObject.put("app", TextUtils.htmlEncode(appName));
        }

        jsonObject.put("model", TextUtils.htmlEncode(TBLSdkDetailsHelper.getDeviceName()));
        jsonObject.put("os_name", "Android");
        jsonObject.put("os_version", Build.VERSION.RELEASE);
        return jsonObject;
    }

    /**
     * Each subclass supplies the event_type value.
     */
    abstract String getEventType();
}
