package com.welrovan.theme.store;

import android.view.View;

/** Redraws the latest grid on the UI thread once a load has filled its items. */
final class ThemeListUpdateRunnable implements Runnable {
    final ThemeLatestView view;

    ThemeListUpdateRunnable(ThemeLatestView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // This touches views and the adapter, so it must run on the UI thread.
        view.loading.setVisibility(View.GONE);
        view.adapter.notifyDataSetChanged();
    }
}
