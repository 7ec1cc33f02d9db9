/*
 * Starts four activities through Robolectric, clicks the views they wire to ClickDispatcher and
 * checks what each click produces: an intent the shadow recorded, a toast, a finish or a result
 * code. The BillingService paid flag is set per test and returned to unpaid after each one.
 */
package app.launcher.clicks;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import billing.BillingService;

import com.example.search.SearchActivity;
import com.p.ad.billing.UpgradePrimeDialogActivity;
import com.p.launcher.welcomeguide.WelcomeGuideActivity;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.WallpaperTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four screens that share ClickDispatcher, each clicked through its own view. */
@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {

    @After
    public void unpaid() {
        // Returned to unpaid after every test so a test that marks the user paid leaves no paid
        // state for the next.
        BillingService.setPaidForTest(false);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup() drives the activity through create, start and resume so its views exist and can
        // be clicked.
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void searchButtonSearchesTheWebForTheQuery() {
        SearchActivity search = start(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_query)).setText("blue themes");
        search.findViewById(R.id.search_button).performClick();
        // Robolectric records started activities instead of launching them; this reads the one the
        // click asked for.
        Intent started = shadowOf(search).getNextStartedActivity();
        // The text typed into the field travels as SearchManager.QUERY on a web-search intent.
        assertEquals(Intent.ACTION_WEB_SEARCH, started.getAction());
        assertEquals("blue themes", started.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void gallerySettingsOpensTheWallpaperTab() {
        GallerySettingsActivity settings = start(GallerySettingsActivity.class);
        settings.findViewById(R.id.open_gallery).performClick();
        assertEquals(WallpaperTabActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeDialogStaysUnpaidAndCloses() {
        UpgradePrimeDialogActivity dialog = start(UpgradePrimeDialogActivity.class);
        // While unpaid, the upgrade click does not finish the dialog and only toasts the not-paid
        // text.
        dialog.findViewById(R.id.upgrade_prime).performClick();
        assertFalse(dialog.isFinishing());
        assertEquals(dialog.getString(R.string.prime_not_paid), ShadowToast.getTextOfLatestToast());
        // The close button finishes the dialog with RESULT_CANCELED.
        dialog.findViewById(R.id.close_prime).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
    }

    @Test
    public void paidUpgradeClosesTheDialogWithOk() {
        BillingService.setPaidForTest(true);
        UpgradePrimeDialogActivity dialog = start(UpgradePrimeDialogActivity.class);
        dialog.findViewById(R.id.upgrade_prime).performClick();
        // Once paid, the same click finishes the dialog with RESULT_OK.
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
    }

    @Test
    public void welcomeGuideQuickSetShowsTheThemeToast() {
        WelcomeGuideActivity guide = start(WelcomeGuideActivity.class);
        // Runs the tasks queued on the main looper during startup before the click.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.quick_set).performClick();
        assertEquals(guide.getString(R.string.quick_set_theme_toast), ShadowToast.getTextOfLatestToast());
    }
}
