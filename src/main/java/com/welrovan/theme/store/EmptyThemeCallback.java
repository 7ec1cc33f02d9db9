/*
 * Callback whose back method ignores its argument and does nothing.
 */
package com.welrovan.theme.store;

import common.Callback;

final class EmptyThemeCallback implements Callback {
   @Override
   public final void back(String s) {
   }
}
