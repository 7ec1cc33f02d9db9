/*
 * Click handler for one tag in a FlowLayout that makes tag selection single-choice with
 * toggle-off. Clicking an unselected tag selects it, records its index and deselects all others.
 * Clicking the selected tag clears the selection, nulls selectedIndex and sets noneSelected.
 * Selected text gets the primary color and all other tags the normal text color.
 */
package com.welrovan.theme.store;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.util.FlowLayout;

final class TagSelectListener implements View.OnClickListener {
   final FlowLayout layout;
   final int index;

   TagSelectListener(FlowLayout layout, int index) {
      this.layout = layout;
      this.index = index;
   }

   @Override
   public final void onClick(View clickView) {
      // Set first, so the toggle-off branch below can null it again.
      this.layout.selectedIndex = String.valueOf(this.index);

      for(int i = 0; i < this.layout.getChildCount(); ++i) {
         Resources resources;
         int colorRes;
         // Every child is cast to TextView, so the layout must hold only TextViews.
         TextView child = (TextView)this.layout.getChildAt(i);
         if (i == this.index) {
            if (!child.isSelected()) {
               this.layout.noneSelected = false;
               child.setSelected(true);
               resources = this.layout.getResources();
               colorRes = R.color.new_theme_primary_color;
            } else {
               this.layout.selectedIndex = null;
               this.layout.noneSelected = true;
               child.setSelected(false);
               resources = this.layout.getResources();
               colorRes = R.color.theme_text_color;
            }
         } else {
            child.setSelected(false);
            resources = this.layout.getResources();
            colorRes = R.color.theme_text_color;
         }

         int color = resources.getColor(colorRes);
         child.setTextColor(color);
      }

   }
}
