/*
 * Calls small platform wrappers under Robolectric and compares each with what the framework itself
 * reports. The checks cover the application context, a color resource, calendar permission before
 * and after a grant, drawables picked from a StateListDrawable by position, PersistableBundle
 * lookups, nested scrolling flags, the activity manager and a StaticLayout builder.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.PersistableBundle;
import android.text.TextPaint;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.theme.gallery.PlatformCompat;
import app.theme.gallery.PlatformCompat2;
import app.theme.gallery.ShortcutCompat;
import app.theme.gallery.SystemCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import platform.ContextProvider;

@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {

    @Test
    public void wrappersAnswerWhatThePlatformAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        // ContextProvider hands back the same application object that Robolectric created.
        assertSame(app, ContextProvider.getInstance().getContext());
        assertEquals(Color.WHITE, ApiCompat.resolveColor(android.R.color.white, app));

        // Permission stays denied until the shadow grants READ_CALENDAR just below.
        assertEquals(PackageManager.PERMISSION_DENIED, PermissionHelper.checkCalendarPermission(app));
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_CALENDAR");
        assertEquals(PackageManager.PERMISSION_GRANTED, PermissionHelper.checkCalendarPermission(app));

        StateListDrawable states = new StateListDrawable();
        Drawable pressed = new ColorDrawable(Color.RED);
        Drawable normal = new ColorDrawable(Color.BLUE);
        // The pressed state is added first and the empty state set second, so the two getters pick
        // by order of adding: index 0 is pressed, index 1 is normal.
        states.addState(new int[] {android.R.attr.state_pressed}, pressed);
        states.addState(new int[0], normal);
        assertSame(pressed, PlatformCompat.getFirstStateDrawable(states));
        assertSame(normal, ShortcutCompat.getSecondStateDrawable(states));

        PersistableBundle bundle = new PersistableBundle();
        // An empty bundle gives a person count of 0.
        assertEquals(0, ApiHelper.getPersonCount(bundle));
        assertFalse(PlatformCompat2.hasExtraLongLived(bundle));
        // A key stored with a null value still counts as present.
        bundle.putString("extraLongLived", null);
        assertTrue(PlatformCompat2.hasExtraLongLived(bundle));

        View view = new View(app);
        // Disabling and then enabling go through two different wrapper classes on the same view.
        PlatformCompat2.disableNestedScrolling(view);
        assertFalse(view.isNestedScrollingEnabled());
        SystemCompat.enableNestedScrolling(view);
        assertTrue(view.isNestedScrollingEnabled());
        assertNotNull(ApiCompat.getActivityManager(app));
        // The whole text is laid out within the given width.
        assertEquals(100, UiHelper.obtainStaticLayoutBuilder("ab", 100, new TextPaint()).build().getWidth());
    }
}
