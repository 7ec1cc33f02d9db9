/*
 * Selects tab 0 of the tab activity once the ripple on its view completes.
 */
package com.welrovan.theme.store;

final class FirstTabRippleListener implements RippleView.OnRippleCompleteListener {
   final ThemeTabActivity activity;

   FirstTabRippleListener(ThemeTabActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onComplete() {
      this.activity.selectTab(0);
   }
}
