/*
 * Static wrappers that check one runtime permission each on a Context, request several permissions
 * from an Activity, and set an AudioTrack's preferred output device.
 */
package app.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;

/**
 * Permission-related helpers.
 */
public final class PermissionHelper {

    public static int checkCalendarPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR);
    }

    public static void requestAppPermissions(Activity activity,String[] permissions) {
        // The fixed request code comes back to this Activity's onRequestPermissionsResult, so the
        // result handler must match on it.
        activity.requestPermissions(permissions, 202302);
    }

    public static void setPreferredAudioDevice(AudioTrack track, AudioDeviceInfo device) {
        // A null device clears the preference.
        track.setPreferredDevice(device);
    }

    public static int checkStoragePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int checkMediaLocationPermission(android.content.Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }
}
