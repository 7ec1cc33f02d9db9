/*
 * Static wrappers over Android view, network, bundle, animation, audio and job-scheduling calls,
 * several with a fixed argument: Wi-Fi transport, 16-bit PCM, any network type and outline
 * clipping turned on.
 */
package app.platform;

import android.animation.PropertyValuesHolder;
import android.app.job.JobInfo;
import android.graphics.Path;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.NetworkCapabilities;
import android.os.PersistableBundle;
import android.util.Property;
import android.view.View;

public final class ApiHelper {
    /**
     * Returns true when a nested scrolling parent consumed the fling.
     */
    public static boolean dispatchPreFling(float velocityX,float velocityY, View view) {
        return view.dispatchNestedPreFling(velocityX, velocityY);
    }

    public static boolean hasWifiTransport(NetworkCapabilities capabilities) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Yields 0 when the key is absent.
     */
    public static int getPersonCount(PersistableBundle bundle) {
        return bundle.getInt("extraPersonCount");
    }

    public static PropertyValuesHolder createPathValues(Property property,Path path) {
        // With a null converter the Path's points are passed as PointF, so the property must take
        // PointF values.
        return PropertyValuesHolder.ofObject(property, null, path);
    }

    /**
     * Returns the same builder, so calls can be chained.
     */
    public static AudioFormat.Builder setPcmEncoding(AudioFormat.Builder builder){
        return builder.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
    }

    public static void setAnyNetworkRequired(JobInfo.Builder builder) {
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
    }

    public static void setTrackVolume(AudioTrack audioTrack,float gain) {
        audioTrack.setVolume(gain);
    }

    public static void enableOutlineClipping(View view) {
        view.setClipToOutline(true);
    }
}
