package platform;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public final class ContextProvider {
    private static final ContextProvider INSTANCE = new ContextProvider();
    private Context context;

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Null until setContext has been called.
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context, so this static never holds an activity.
        this.context = context.getApplicationContext();
    }
}
