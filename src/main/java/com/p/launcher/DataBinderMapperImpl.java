/*
 * Resolves binding objects for nine layouts of this module and translates between layout tags,
 * layout resource ids and binding property ids. getDataBinder turns an R.layout id into a local
 * index from 1 to 9 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the inflated root
 * view's tag names that same layout before building the matching BindingImpl. getLayoutId goes the
 * other way, from tag string to resource id. convertBrIdToString names property ids, and
 * collectDependencies hands the data binding framework the mappers of other modules to consult as
 * well.
 */
package com.p.launcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.plauncher.R;
import com.p.launcher.databinding.ActivityPrimeS20BindingImpl;
import com.p.launcher.databinding.ActivityPrimeS20ItemBindingImpl;
import com.p.launcher.databinding.FlipWidgetConfigItemBindingImpl;
import com.p.launcher.databinding.FlipWidgetConfigLayoutBindingImpl;
import com.p.launcher.databinding.FlipWidgetItemEditLayoutBindingImpl;
import com.p.launcher.databinding.ThemeSelectItemLayoutBindingImpl;
import com.p.launcher.databinding.ThemeSelectLayoutBindingImpl;
import com.p.launcher.databinding.WallpaperSelectItemLayoutBindingImpl;
import com.p.launcher.databinding.WallpaperSelectLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local index starting at 1, so that 0, which SparseIntArray.get
   * returns for an absent key, can mean "not a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // The indices put here must match the case labels in getDataBinder; renumbering one side alone
    // would build the wrong binding class or skip a layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_s20, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_s20_item, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_config_item, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_config_layout, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_item_edit_layout, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_item_layout, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_layout, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_item_layout, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_layout, 9);
      }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module yields 0 here, falls past the switch, and returns null,
    // leaving that layout to another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag carries the layout name, and it is checked so that a view inflated from one
      // layout is never wrapped by another layout's binding.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged root view fails right away, before any case is tried.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // For example, a view inflated from activity_prime_s20 must carry exactly
          // "layout/activity_prime_s20_0"; any other tag, even a tag naming another of these nine
          // layouts, reaches the throw below.
          if("layout/activity_prime_s20_0".equals(tag)) {
            return new ActivityPrimeS20BindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_s20 is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_prime_s20_item_0".equals(tag)) {
            return new ActivityPrimeS20ItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_prime_s20_item is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/flip_widget_config_item_0".equals(tag)) {
            return new FlipWidgetConfigItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_config_item is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/flip_widget_config_layout_0".equals(tag)) {
            return new FlipWidgetConfigLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_config_layout is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/flip_widget_item_edit_layout_0".equals(tag)) {
            return new FlipWidgetItemEditLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for flip_widget_item_edit_layout is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/theme_select_item_layout_0".equals(tag)) {
            return new ThemeSelectItemLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_select_item_layout is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/theme_select_layout_0".equals(tag)) {
            return new ThemeSelectLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for theme_select_layout is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/wallpaper_select_item_layout_0".equals(tag)) {
            return new WallpaperSelectItemLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_select_item_layout is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/wallpaper_select_layout_0".equals(tag)) {
            return new WallpaperSelectLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for wallpaper_select_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the lookup table.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can arise.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag throws just as in the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a case in this switch, so a known layout id with a tagged first view
      // still ends by returning null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both return 0, so callers read 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer found in the map is unboxed here, and the null check above keeps that from
    // failing on a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // An id other than 0 or 1 is absent from the SparseArray, so null is returned.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 10 matches the ten mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.da.config.DataBinderMapperImpl());
    result.add(new com.example.search.DataBinderMapperImpl());
    result.add(new com.extra.iconshape.DataBinderMapperImpl());
    result.add(new com.welrovan.editlib.DataBinderMapperImpl());
    result.add(new com.welrovan.select.DataBinderMapperImpl());
    result.add(new com.welrovan.select.list.DataBinderMapperImpl());
    result.add(new com.welrovan.sidebar.DataBinderMapperImpl());
    result.add(new com.liblauncher.freestyle.DataBinderMapperImpl());
    result.add(new com.liblauncher.material.color.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so its table is filled on first use of sKeys by the rules of Java class
   * initialization. Property id 0 is "_all" and 1 is "icon_shape".
   */
  private static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "icon_shape");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP by tag. Each key here is the tag string that
   * getDataBinder requires for the same layout, so the two tables must be changed together.
   */
  private static final class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_prime_s20_0", com.welrovan.plauncher.R.layout.activity_prime_s20);
      sKeys.put("layout/activity_prime_s20_item_0", com.welrovan.plauncher.R.layout.activity_prime_s20_item);
      sKeys.put("layout/flip_widget_config_item_0", com.welrovan.plauncher.R.layout.flip_widget_config_item);
      sKeys.put("layout/flip_widget_config_layout_0", com.welrovan.plauncher.R.layout.flip_widget_config_layout);
      sKeys.put("layout/flip_widget_item_edit_layout_0", com.welrovan.plauncher.R.layout.flip_widget_item_edit_layout);
      sKeys.put("layout/theme_select_item_layout_0", com.welrovan.plauncher.R.layout.theme_select_item_layout);
      sKeys.put("layout/theme_select_layout_0", com.welrovan.plauncher.R.layout.theme_select_layout);
      sKeys.put("layout/wallpaper_select_item_layout_0", com.welrovan.plauncher.R.layout.wallpaper_select_item_layout);
      sKeys.put("layout/wallpaper_select_layout_0", com.welrovan.plauncher.R.layout.wallpaper_select_layout);
    }
  }
}
