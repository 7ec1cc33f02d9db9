/*
 * Starts QuataVioSource as a Robolectric service, reads the alarm it scheduled from the shadow
 * AlarmManager and expects a toast naming that alarm's time.
 */
package app.quatavio;

import android.app.AlarmManager;
import android.os.Looper;

import com.welrovan.auto.wallpaper.quatavio.QuataVioSource;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NextUpdateToastTest {

    /** A start of the source schedules its next update and toasts that time. */
    @Test
    public void sourceToastsTheTimeOfItsScheduledUpdate() {
        // Runs create and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(QuataVioSource.class).create().startCommand(0, 1).get();
        // Runs posted work so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        long next = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().getTriggerAtMs();
        // Formatted with the default locale's short date and short time styles, so the toast must
        // use the same format to match.
        String time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(next));
        assertEquals("Next update time: " + time, ShadowToast.getTextOfLatestToast());
    }
}
