/*
 * Confirm handler for a dialog: applies the activity's current applyTarget, then dismisses the
 * dialog.
 */
package com.welrovan.theme.store;

import dialog.ConfirmDialog;

final class ApplyConfirmListener implements ConfirmDialog.ConfirmDialogListener {
   final ThemeApplyActivity activity;
   final ConfirmDialog dialog;

   ApplyConfirmListener(ThemeApplyActivity activity, ConfirmDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onConfirm() {
      // applyTarget is read when the button is pressed, so any change to it made after this
      // listener was built still takes effect.
      this.activity.applyTheme(this.activity.applyTarget);
      this.dialog.dismiss();
   }
}
