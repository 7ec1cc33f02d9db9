/*
 * Runnable that passes its stored view to one of two static onDeferredRun handlers: kind 0 selects
 * MineThemeView and every other value selects BubbleTextView.
 */
package app.theme.gallery;

import android.view.View;

import com.welrovan.theme.store.MineThemeView;
import com.p.launcher.BubbleTextView;

public final class DeferredViewTask implements Runnable {
    public final int kind;
    public final View view;

    public DeferredViewTask(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        // The view must be of the type that kind selects, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                MineThemeView.onDeferredRun((MineThemeView) view);
                break;
            default:
                BubbleTextView.onDeferredRun((BubbleTextView) view);
                break;
        }
    }
}
