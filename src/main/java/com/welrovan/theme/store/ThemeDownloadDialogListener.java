/*
 * Confirm handler for the download prompt: it starts the activity's download and then dismisses
 * the dialog passed in.
 */
package com.welrovan.theme.store;

import dialog.ConfirmDialog;

final class ThemeDownloadDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final ThemeDownloadActivity activity;
    final ConfirmDialog dialog;

    ThemeDownloadDialogListener(ThemeDownloadActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        this.activity.startDownload();
        this.dialog.dismiss();
    }
}
