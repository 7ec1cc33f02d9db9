/*
 * Single-choice dialog listener that stores the chosen sort type under theme_latest_sort in
 * store_pref_file, asks the latest view to re-sort if it exists, and closes the dialog.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;

final class SortChoiceListener implements DialogInterface.OnClickListener {
   final ThemeTabActivity activity;
   final int[] sortChoices;

   SortChoiceListener(ThemeTabActivity activity, int[] sortChoices) {
      this.activity = activity;
      this.sortChoices = sortChoices;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // which is the tapped row; sortChoices maps it to the stored value, so row 2 stores 2.
      int choice = this.sortChoices[which];
      int selectedSorttype = ThemeLatestView.sSortType;
      this.activity.getSharedPreferences("store_pref_file", 0).edit().putInt("theme_latest_sort", choice).commit();
      if (this.activity.latestView != null && this.activity.latestView instanceof ThemeLatestView) {
         this.activity.latestView.onSortChanged();
      }

      dialog.dismiss();
   }
}
