/*
 * Checks the generated data-binding mapper under Robolectric, using one mapper and one inflate
 * helper for all tests. The first test inflates each of the nine layouts for real. Each must yield
 * its own BindingImpl class rooted at the inflated view, and the root's tag must map back to the
 * same layout id. The second test checks refusals: a tag from another layout, a view with no tag,
 * a layout the mapper does not know, and an empty array of roots. The third checks the BR id names
 * and how many dependency mappers are collected.
 */
package com.p.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.p.launcher.databinding.ThemeSelectLayoutBindingImpl;
import com.welrovan.plauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    /**
     * Parallel to BINDINGS: entry i of each array must describe the same layout, so a new layout
     * goes into both at the same index.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_prime_s20, R.layout.activity_prime_s20_item, R.layout.flip_widget_config_item,
            R.layout.flip_widget_config_layout, R.layout.flip_widget_item_edit_layout,
            R.layout.theme_select_item_layout, R.layout.theme_select_layout,
            R.layout.wallpaper_select_item_layout, R.layout.wallpaper_select_layout};
    private static final String[] BINDINGS = {
            "ActivityPrimeS20", "ActivityPrimeS20Item", "FlipWidgetConfigItem", "FlipWidgetConfigLayout",
            "FlipWidgetItemEditLayout", "ThemeSelectItemLayout", "ThemeSelectLayout",
            "WallpaperSelectItemLayout", "WallpaperSelectLayout"};

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    /**
     * Inflating with no parent returns the layout's own root, which is the view the binding must
     * later report from getRoot.
     */
    private static View inflate(int layoutId) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layoutId, null);
    }

    @Test
    public void eachInflatedLayoutMapsToItsBindingAndBack() {
        for (int i = 0; i < LAYOUTS.length; i++) {
            View root = inflate(LAYOUTS[i]);
            ViewDataBinding binding = mapper.getDataBinder(null, root, LAYOUTS[i]);
            // The expected class name is built from the BINDINGS entry plus the BindingImpl
            // suffix.
            assertEquals(BINDINGS[i] + "BindingImpl", binding.getClass().getSimpleName());
            assertSame(root, binding.getRoot());
            // The root's tag, set at inflate time, is the key getLayoutId turns back into an id;
            // an unknown key gives 0, as the second test shows.
            assertEquals(LAYOUTS[i], mapper.getLayoutId((String) root.getTag()));
        }
        View root = inflate(R.layout.theme_select_layout);
        ThemeSelectLayoutBindingImpl binding =
                (ThemeSelectLayoutBindingImpl) mapper.getDataBinder(null, root, R.layout.theme_select_layout);
        // quickSet is a view field of this binding; non-null means it was found in the inflated
        // tree.
        assertNotNull(binding.quickSet);
    }

    @Test
    public void wrongOrMissingTagsAreRefusedAndForeignLayoutsAnswerNull() {
        View view = inflate(R.layout.activity_prime_s20);
        // The root's tag names activity_prime_s20, not the requested layout, so the mismatch is
        // refused.
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, view, R.layout.theme_select_layout));
        View untagged = new View(RuntimeEnvironment.getApplication());
        assertThrows(RuntimeException.class,
                () -> mapper.getDataBinder(null, untagged, R.layout.theme_select_layout));
        // A layout id the mapper does not know gives null rather than an exception, even for the
        // untagged view that the known layout refused.
        assertNull(mapper.getDataBinder(null, untagged, android.R.layout.simple_list_item_1));
        // The View[] overload answers null for this layout when it is given no views.
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.theme_select_layout));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void brIdsAndDependencies() {
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertEquals("icon_shape", mapper.convertBrIdToString(1));
        assertNull(mapper.convertBrIdToString(2));
        // The expected 10 counts the mappers gathered from dependencies, so it must follow any
        // change in the modules that bring their own bindings.
        assertEquals(10, mapper.collectDependencies().size());
    }
}
