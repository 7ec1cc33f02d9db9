/*
 * Drives the launcher activity under Robolectric against a shadow package manager holding two
 * launchable apps with different first install times. setUp resets the favourites store, installs
 * both apps, starts the activity and then calls FavoriteStoreTest.drain. Each test calls drain
 * again after a click or broadcast and only then reads the lists. sections() rebuilds the apps
 * list from the view tree: a text child opens a section under its title, and the rows after it add
 * their icons to that section. The tests check newest-first order, that a tap starts the app and
 * feeds Most used and Recently used, and that package broadcasts keep the store and the list in
 * step.
 */
package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import favorites.FavoriteStore;
import favorites.FavoriteStoreTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * setUp installs OLD at time 1000 and NEW at time 5000; ADDED is installed only inside the
     * broadcast test, at time 9000.
     */
    private static final ComponentName OLD = new ComponentName("com.example.old", "com.example.old.Main");
    private static final ComponentName NEW = new ComponentName("com.example.fresh", "com.example.fresh.Main");
    private static final ComponentName ADDED = new ComponentName("com.example.added", "com.example.added.Main");

    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        // The store is reset before anything is installed or the activity starts, so each test
        // begins from the same store state.
        FavoriteStoreTest.reset();
        install(OLD, 1000);
        install(NEW, 5000);
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        FavoriteStoreTest.drain();
    }

    /**
     * Registers cn's package with the given first install time, then its activity with a
     * MAIN/LAUNCHER filter, so a query for launchable activities finds it.
     */
    static void install(ComponentName cn, long firstInstallTime) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = cn.getPackageName();
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = cn.getPackageName();
        pm.installPackage(info);
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(cn, filter);
    }

    /** The list's sections by title, each with its icons' apps in order. */
    private Map<String, List<BubbleTextView>> sections() {
        Map<String, List<BubbleTextView>> sections = new LinkedHashMap<>();
        ViewGroup list = launcher.findViewById(R.id.apps_view);
        List<BubbleTextView> current = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows are ViewGroups of icons; any other child is cast to a TextView title. A title
            // must come before the first row, because current is null until one is seen.
            if (child instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) child;
                for (int j = 0; j < row.getChildCount(); j++) {
                    current.add((BubbleTextView) row.getChildAt(j));
                }
            } else {
                current = new ArrayList<>();
                // A LinkedHashMap keeps sections in screen order; a repeated title would replace
                // the earlier list.
                sections.put(((TextView) child).getText().toString(), current);
            }
        }
        return sections;
    }

    private List<ComponentName> apps(String section) {
        List<ComponentName> apps = new ArrayList<>();
        // A section that is absent gives an empty list, not null, so a test can assert that an app
        // is missing from a section that isn't shown.
        List<BubbleTextView> icons = sections().get(section);
        if (icons != null) {
            for (BubbleTextView icon : icons) {
                apps.add(icon.getApp().componentName);
            }
        }
        return apps;
    }

    @Test
    public void listsAppsNewestInstallFirstWithTheirLoadedIcons() {
        List<ComponentName> all = apps("All apps");
        // NEW (time 5000) must be present and come before OLD (time 1000): newest install first.
        assertTrue(all.indexOf(NEW) >= 0 && all.indexOf(NEW) < all.indexOf(OLD));
        // The launcher's own KKStoreTabHostActivity is listed among the installed apps.
        assertTrue(all.contains(new ComponentName(launcher, KKStoreTabHostActivity.class)));
        for (BubbleTextView icon : sections().get("All apps")) {
            // Index 1 of getCompoundDrawables is the top drawable, so each icon must be drawn
            // above its label as a FastBitmapDrawable.
            assertTrue(icon.getCompoundDrawables()[1] instanceof FastBitmapDrawable);
        }
    }

    @Test
    public void tapStartsTheAppAndRecordsItsLaunch() throws Exception {
        List<BubbleTextView> icons = sections().get("All apps");
        // sections() and apps() read the same children in the same order, so OLD's index in one
        // picks OLD's icon in the other.
        icons.get(apps("All apps").indexOf(OLD)).performClick();
        assertEquals(OLD, shadowOf(launcher).getNextStartedActivity().getComponent());
        FavoriteStoreTest.drain();
        // After a single launch, Most used holds only OLD.
        assertEquals(Arrays.asList(OLD), apps("Most used"));

        // Two launches of NEW against one of OLD put NEW first in Most used, and NEW's being
        // launched last puts it first in Recently used.
        for (int i = 0; i < 2; i++) {
            // sections() is called again on each pass, so the click lands on the views present
            // after the previous drain.
            sections().get("All apps").get(apps("All apps").indexOf(NEW)).performClick();
            FavoriteStoreTest.drain();
        }
        assertEquals(Arrays.asList(NEW, OLD), apps("Most used"));
        assertEquals(Arrays.asList(NEW, OLD), apps("Recently used"));
    }

    @Test
    public void packageBroadcastsKeepRecordsAndListTrue() throws Exception {
        install(ADDED, 9000);
        // Uri.fromParts builds the package: URI that carries the package name in the broadcast's
        // data.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", ADDED.getPackageName(), null)));
        // Idling the main looper delivers the broadcast to the launcher's receiver before the
        // store is drained.
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteStoreTest.drain();
        FavoriteStore store = FavoriteStore.getInstance(launcher);
        // ADDED heads the store's installed-by-count list, and at time 9000 it also heads All
        // apps, ahead of 5000 and 1000.
        assertEquals(ADDED, store.getInstalledByCount().get(0).componentName);
        assertEquals(ADDED, apps("All apps").get(0));

        // An update removes and adds the package again; it is no launch.
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            launcher.sendBroadcast(new Intent(action, Uri.fromParts("package", ADDED.getPackageName(), null))
                    .putExtra(Intent.EXTRA_REPLACING, true));
        }
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteStoreTest.drain();
        // The record's count must still be 1 after the replacing pair, which both carry
        // EXTRA_REPLACING.
        assertEquals(1, store.getInstalledByCount().get(0).count);

        // The app is taken out of the shadow package manager before the broadcast, so the list
        // rebuilt afterwards cannot find it.
        shadowOf(launcher.getPackageManager()).removeActivity(ADDED);
        shadowOf(launcher.getPackageManager()).removePackage(ADDED.getPackageName());
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", ADDED.getPackageName(), null)));
        shadowOf(Looper.getMainLooper()).idle();
        FavoriteStoreTest.drain();
        // A plain removal, without EXTRA_REPLACING, drops the record, and the app leaves both All
        // apps and Most used.
        assertTrue(store.getInstalledByCount().isEmpty());
        assertFalse(apps("All apps").contains(ADDED));
        assertFalse(apps("Most used").contains(ADDED));
    }
}
