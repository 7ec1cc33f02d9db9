/*
 * Selects tab 1 of the tab activity once the ripple on its view completes.
 */
package com.welrovan.theme.store;

final class SecondTabRippleListener implements RippleView.OnRippleCompleteListener {
   final ThemeTabActivity activity;

   SecondTabRippleListener(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.selectTab(1);
   }
}
