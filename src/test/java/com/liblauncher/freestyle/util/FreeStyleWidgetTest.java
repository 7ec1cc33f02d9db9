/*
 * Starts the Launcher activity and checks the FreeStyleWidgetView placed first in its workspace.
 * The checks cover the hint that opens FreeStyleSelectStyleActivity, the style a saved id resolves
 * to, and apps saved through FreeStyleStorage. They also cover per-widget settings kept in the
 * free_style_share_pre preferences under keys prefixed by the widget id, and the broadcasts that
 * make a widget apply its style again. The widget's private style field is read by reflection, and
 * a null style goes with the edit hint being visible.
 */
package com.liblauncher.freestyle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.freestyle.widget.FreeStyleWidgetView;

import com.liblauncher.compat.ComponentKey;
import com.liblauncher.freestyle.FreeStyleSelectStyleActivity;
import com.p.launcher.Launcher;
import com.welrovan.plauncher.R;

import favorites.FavoriteStoreTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeStyleWidgetTest {
    /**
     * The launcher's own component, used as the widget's first app.
     */
    private static final ComponentName HOME = new ComponentName("com.welrovan.plauncher", "com.p.launcher.Launcher");
    private Context context;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        FavoriteStoreTest.reset();
        context = RuntimeEnvironment.getApplication();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        FavoriteStoreTest.drain();
    }

    private FreeStyleWidgetView homeWidget() {
        // The home widget is the workspace's first child.
        return (FreeStyleWidgetView) ((ViewGroup) launcher.findViewById(R.id.workspace)).getChildAt(0);
    }

    /** The style the widget resolved, null when none. */
    private static FreeStyleStyle style(FreeStyleWidgetView widget) {
        try {
            // Looked up by name on each call; a missing field or denied access fails the test as
            // an AssertionError.
            Field style = FreeStyleWidgetView.class.getDeclaredField("style");
            style.setAccessible(true);
            return (FreeStyleStyle) style.get(widget);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hintShown(FreeStyleWidgetView widget) {
        return widget.findViewById(R.id.click_edit_free_style).getVisibility() == View.VISIBLE;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hintOpensThePickerAndThePickedStyleIsApplied() {
        FreeStyleWidgetView widget = homeWidget();
        assertTrue(hintShown(widget));
        widget.findViewById(R.id.click_edit_free_style).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FreeStyleSelectStyleActivity.class.getName(), intent.getComponent().getClassName());
        // The picker receives the widget's id, the drop flag and a 48 dp icon size converted to
        // pixels.
        assertEquals(Launcher.FREE_STYLE_WIDGET_ID, intent.getIntExtra("appWidgetId", -1));
        assertTrue(intent.getBooleanExtra("extra_is_drop_widget", false));
        assertEquals(Math.round(48 * context.getResources().getDisplayMetrics().density),
                intent.getIntExtra("extra_desktop_icon_size", -1));

        FreeStyleSelectStyleActivity picker = Robolectric.buildActivity(FreeStyleSelectStyleActivity.class, intent).setup().get();
        idle();
        RecyclerView list = picker.findViewById(R.id.style_list);
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        idle();
        assertTrue(picker.isFinishing());
        // Picking the second of the three rows saves id 128, which the cases table below maps to
        // shape 1.
        assertEquals(128, FreeStyleStorage.getStyleId(Launcher.FREE_STYLE_WIDGET_ID, context));
        assertEquals(1, style(widget).shape);
        assertTrue(!hintShown(widget));
    }

    @Test
    public void chosenAppsAreSavedAndTheStyleFollowsTheLaunchersApps() {
        FreeStyleStorage.saveStyleId(context, Launcher.FREE_STYLE_WIDGET_ID, 127);
        FreeStyleWidgetView widget = homeWidget();
        // applyStyle reads the id 127 saved just above.
        widget.applyStyle(Launcher.FREE_STYLE_WIDGET_ID);
        ComponentName missing = new ComponentName("com.gone", "com.gone.Main");
        widget.setApps(new ArrayList<>(Arrays.asList(new ComponentKey(HOME, Process.myUserHandle()),
                new ComponentKey(missing, Process.myUserHandle()))));

        ArrayList<FreeStyleAppInfo> saved = FreeStyleStorage.getApps(context, Launcher.FREE_STYLE_WIDGET_ID);
        assertEquals(2, saved.size());
        // Each saved entry keeps its position, and the missing package's entry is still saved at
        // position 1.
        assertEquals(1, saved.get(1).index);
        assertEquals(missing, saved.get(1).key.componentName);
        assertEquals(2, style(widget).apps.size());
        // Only position 0, the launcher itself, gets an icon; the missing package at position 1
        // has none, although it stays in the style's apps.
        assertTrue(style(widget).icons.containsKey(0));
        assertTrue(!style(widget).icons.containsKey(1));

        context.getSharedPreferences("free_style_share_pre", 4).edit().putInt("1free_style_alpha", 40).commit();
        // A package-added broadcast for the launcher's package makes the widget read its settings
        // again, so the stored alpha 40 now shows as 0.4.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.welrovan.plauncher", null)));
        idle();
        assertEquals(0.4f, ((ShapeView) widget.findViewById(R.id.shape)).shapeAlpha, 1e-6);
    }

    @Test
    public void styleIdsResolveToFactoryStylesRetriesOrTheHint() {
        // A widget built directly with id 7, for which nothing is saved yet.
        FreeStyleWidgetView widget = new FreeStyleWidgetView(context, 7);
        assertNull(style(widget));
        assertTrue(hintShown(widget));
        // Without a style, setApps applies again on the views it has, inflating no second copy.
        widget.setApps(null);
        assertEquals(2, widget.getChildCount());
        // saved id -> expected shape, -1 for none (the hint)
        int[][] cases = {{127, 0}, {128, 1}, {129, 2}, {1, 1}, {98, 0}, {130, 0}, {100, 0}, {105, -1}, {2, 2}, {50, -1}};
        // One widget is reused for all cases, so a miss must also clear the previous case's style:
        // 100 gives shape 0, then 105 gives none and shows the hint again.
        for (int[] c : cases) {
            FreeStyleStorage.saveStyleId(context, 7, c[0]);
            widget.applyStyle(7);
            assertEquals("style id " + c[0], c[1], style(widget) == null ? -1 : style(widget).shape);
            assertEquals("style id " + c[0], c[1] == -1, hintShown(widget));
        }
    }

    @Test
    public void settingsAreReadPerPositiveWidgetId() {
        // Settings exist only for id 5 and, for apps count alone, for id 0; id 6 has none.
        context.getSharedPreferences("free_style_share_pre", 4).edit().putInt("5free_style_apps_count", 3)
                .putBoolean("5free_style_show_labels", false).putInt("5free_style_corner_radius", 50)
                .putInt("5free_style_alpha", 40).putInt("0free_style_apps_count", 2).commit();
        for (int id : new int[]{5, 6, 0}) {
            FreeStyleStorage.saveStyleId(context, id, 127);
        }
        FreeStyleStyle five = style(new FreeStyleWidgetView(context, 5));
        FreeStyleStyle six = style(new FreeStyleWidgetView(context, 6));
        FreeStyleStyle zero = style(new FreeStyleWidgetView(context, 0));
        // Id 5 reads 3 apps, no labels, and radius 50 as ratio 0.5.
        assertEquals(Arrays.asList(3, false, 0.5f), Arrays.asList(five.appsCount, five.showLabels, five.cornerRatio));
        // Id 6 falls back to 6 apps, labels shown and ratio 0.2.
        assertEquals(Arrays.asList(6, true, 0.2f), Arrays.asList(six.appsCount, six.showLabels, six.cornerRatio));
        // Id 0's stored count of 2 is ignored, and it gets the default 6 like id 6.
        assertEquals(6, zero.appsCount);
    }

    @Test
    public void createBroadcastAppliesOnlyForThisWidgetsIdOrNone() {
        FreeStyleWidgetView widget = homeWidget();
        FreeStyleStorage.saveStyleId(context, Launcher.FREE_STYLE_WIDGET_ID, 129);
        // A create broadcast for another widget id leaves this widget on its hint, although 129 is
        // saved for it.
        launcher.sendBroadcast(new Intent(FreeStyleSelectStyleActivity.ACTION_FREE_STYLE_WIDGET_CREATE).putExtra("appWidgetId", 2));
        idle();
        assertTrue(hintShown(widget));
        // Without an id extra, the broadcast applies to this widget and gives 129's shape 2.
        launcher.sendBroadcast(new Intent(FreeStyleSelectStyleActivity.ACTION_FREE_STYLE_WIDGET_CREATE));
        idle();
        assertEquals(2, style(widget).shape);
    }
}
