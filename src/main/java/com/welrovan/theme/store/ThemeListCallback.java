/*
 * Callback that ignores its string, replaces the view's items with the given list while holding
 * the items lock, then posts ThemeListUpdateRunnable to the view.
 */
package com.welrovan.theme.store;

import common.Callback;

import java.util.ArrayList;

final class ThemeListCallback implements Callback {
   final ThemeLatestView view;
   final ArrayList list;

   ThemeListCallback(ThemeLatestView view, ArrayList list) {
      this.view = view;
      this.list = list;
   }

   @Override
   public final void back(String s) {
      // Clear and refill happen under one lock, so code that locks items never sees the list half
      // filled.
      synchronized(this.view.items) {
         this.view.items.clear();
         this.view.items.addAll(this.list);
      }

      this.view.post(new ThemeListUpdateRunnable(this.view));
   }
}
