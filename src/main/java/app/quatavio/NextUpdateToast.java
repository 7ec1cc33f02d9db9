package app.quatavio;

import android.widget.Toast;

import com.welrovan.auto.wallpaper.quatavio.QuataVioSource;

public final class NextUpdateToast implements Runnable {
    public final QuataVioSource source;
    public final String nextUpdateTime;

    public NextUpdateToast(QuataVioSource source, String nextUpdateTime) {
        this.source = source;
        this.nextUpdateTime = nextUpdateTime;
    }

    /**
     * The source serves as the toast's Context. Toast needs a Looper thread, so post this to the
     * main thread.
     */
    @Override
    public final void run() {
        QuataVioSource source = this.source;
        String time = nextUpdateTime;
        source.getClass();
        Toast.makeText(source, "Next update time: " + time, Toast.LENGTH_LONG).show();
    }
}
