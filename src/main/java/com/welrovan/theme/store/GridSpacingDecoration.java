/*
 * Item decoration that spaces grid items by 12 dp, alternating by adapter position: even positions
 * get the full gap on the left, odd ones half, and every item gets half above and below.
 */
package com.welrovan.theme.store;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.DensityUtils;

final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
   final WallpaperLatestView view;

   GridSpacingDecoration(WallpaperLatestView view) {
      super();
      this.view = view;
   }

   @Override
   public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      int pos = parent.getChildAdapterPosition(view);
      int spacing = DensityUtils.dp2px(this.view.getContext(), 12.0F);
      // At a density of 2, spacing is 24 px, so an even item gets 24 px on the left and an odd one
      // 12 px, each with 12 px above and below.
      if (pos % 2 == 0) {
         outRect.set(spacing, spacing / 2, 0, spacing / 2);
      } else {
         outRect.set(spacing / 2, spacing / 2, 0, spacing / 2);
      }

   }
}
