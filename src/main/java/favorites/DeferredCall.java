package favorites;

import android.content.ComponentName;

import com.p.launcher.BubbleTextView;
import com.p.launcher.IconCache;

/**
 * Runnable chosen by kind: 0 records a launch of the ComponentName arg on the FavoriteStore
 * target; 2 reloads the FavoriteStore target; any other kind refreshes the BubbleTextView
 * target's icon from the IconCache arg.
 */
public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DeferredCall(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FavoriteStore.recordLaunch((FavoriteStore) target, (ComponentName) arg);
                break;
            }
            case 2: {
                FavoriteStore.reload((FavoriteStore) target);
                break;
            }
            default: {
                BubbleTextView.refreshIcon((BubbleTextView) target, (IconCache) arg);
                break;
            }
        }
    }
}
