/*
 * Handler that, on message 6, keeps only the themes in allThemes whose tagCategories contain every
 * selected tag. It replaces filteredThemes with the result and then sends message 7 to the
 * activity's mHandler. Other message codes are ignored.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bean.ThemeItem;

import java.util.ArrayList;
import java.util.Iterator;

final class ThemeFilterHandler extends Handler {
   final NewThemeTabActivity activity;

   ThemeFilterHandler(NewThemeTabActivity activity, Looper looper) {
      super(looper);
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message msg) {
      if (msg.what == 6) {
         ArrayList matched = new ArrayList();
         NewThemeTabActivity activity = this.activity;
         Iterator iterator = activity.allThemes.iterator();

         // keep only themes that carry every selected tag
         while(iterator.hasNext()) {
            ThemeItem item = (ThemeItem)iterator.next();
            // Counts the selected tags present on the item; with selected tags A and B and item
            // tags A and C the count is 1, so the item is dropped. With no selected tags, every
            // item matches.
            int matchCount = 0;
            ArrayList tags = item.tagCategories;

            for(int i = 0; i < activity.selectedTags.size(); ++i) {
               String tag = (String)activity.selectedTags.get(i);
               if (tags.contains(tag)) {
                  ++matchCount;
               }
            }

            if (matchCount == activity.selectedTags.size()) {
               matched.add(item);
            }
         }

         // filteredThemes is cleared and refilled only after the full scan.
         activity.filteredThemes.clear();
         activity.filteredThemes.addAll(matched);
         Message resultMsg = Message.obtain();
         resultMsg.what = 7;
         this.activity.mHandler.sendMessage(resultMsg);
      }

   }
}
