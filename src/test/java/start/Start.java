/*
 * Runs the component named by the start.class property and chooses what to do by its type. An
 * activity is set up, and its visible view tree is printed and drawn to a PNG. A libGDX live
 * wallpaper service is handed to WallpaperStart. Any other service is created and given one start
 * command, after which the latest toast is printed. An optional store.server property is saved
 * into shared preferences first, so the component can read it when it starts.
 */
package start;

import android.app.Activity;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: asks the Android host (Robolectric here) to start one of the app's components by its
 * class, then prints what it shows. Run through start.sh; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Class<?> component = Class.forName(System.getProperty("start.class"));
        // Written with commit, which saves at once, before any component is built.
        if (System.getProperty("store.server") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0).edit()
                    .putString("store_server", System.getProperty("store.server")).commit();
        }
        // The wallpaper check must stay ahead of the plain Service check: a live wallpaper service
        // is also a Service and would otherwise take the generic branch.
        if (Activity.class.isAssignableFrom(component)) {
            // setup() drives the activity through create, start and resume and makes its window
            // visible, so the decor view holds the laid-out content.
            Activity activity = Robolectric.buildActivity(component.asSubclass(Activity.class)).setup().get();
            idle();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            screenshot(root, new File(System.getProperty("start.png", "target/start.png")));
        } else if (com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.class.isAssignableFrom(component)) {
            WallpaperStart.run(component.asSubclass(com.badlogic.gdx.backends.android.AndroidLiveWallpaperService.class));
        } else if (Service.class.isAssignableFrom(component)) {
            // Passes flags 0 and start id 1 to onStartCommand.
            Service service = Robolectric.buildService(component.asSubclass(Service.class)).create().startCommand(0, 1).get();
            idle();
            System.out.println("started service " + service.getClass().getName());
            if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) {
                System.out.println("toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + '"');
            }
        } else {
            throw new IllegalArgumentException(component + " is neither an activity nor a service");
        }
    }

    /** Runs the main looper for two seconds, giving background loads real time to arrive. */
    private static void idle() throws InterruptedException {
        // Advancing the looper clock alone does not let other threads progress. The real sleep
        // does, and the next round runs what they posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for an
            // id that has no resource entry; the raw number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        // Also matches TextView subclasses such as Button and EditText; empty text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root, File png) {
        try {
            // Each side is at least 1 because createBitmap rejects a zero size, which a root that
            // was never laid out would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window written to " + png);
        } catch (Exception | LinkageError e) {
            System.out.println("no window image: " + e);
        }
    }
}
