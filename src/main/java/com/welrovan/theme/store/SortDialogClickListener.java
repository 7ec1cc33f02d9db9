/*
 * Click handler that opens a single-choice sort dialog. Its rows come from theme_sort_array, the
 * sort type stored in preferences is preselected, and the dialog corners are rounded. The user's
 * choice is handed to SortChoiceListener.
 */
package com.welrovan.theme.store;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.plauncher.R;

final class SortDialogClickListener implements View.OnClickListener {
   final ThemeTabActivity activity;

   SortDialogClickListener(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View clickView) {
      boolean active = ThemeTabActivity.sActive;
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity, R.style.LibTheme_MD_Dialog);
      builder.setTitle(R.string.theme_sort);
      // Row i maps to stored value i; the string array must not have more rows than these three
      // values.
      int[] sorttypes = new int[]{0, 1, 2};
      String[] strs = this.activity.getResources().getStringArray(R.array.theme_sort_array);
      int sorttype = ThemeLatestView.sSortType;
      // The static value is overwritten, so the checked row comes from preferences, or row 0 when
      // nothing is stored or the read fails.
      sorttype = 0;
      SharedPreferences pref = this.activity.getSharedPreferences("store_pref_file", 0);

      try {
         sorttype = pref.getInt("theme_latest_sort", 0);
      } catch (Exception e) {
         // A stored value of the wrong type is deleted, so later reads get the default.
         pref.edit().remove("theme_latest_sort").commit();
      }

      builder.setSingleChoiceItems(strs, sorttype, new SortChoiceListener(this.activity, sorttypes));
      Drawable background = builder.getBackground();
      // The corner radius is changed only when the builder's background is a
      // MaterialShapeDrawable.
      if (background instanceof MaterialShapeDrawable) {
         MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable)background;
         shapeDrawable.setCornerSize(this.activity.getResources().getDimension(R.dimen.theme_card_round_corner));
      }

      builder.show();
   }
}
