/*
 * Drives a live wallpaper's ApplicationListener through a fixed script on a 1080x1920 display. It
 * calls create and resize, sends a page-offset change if the listener is an
 * AndroidWallpaperListener, and makes a short horizontal drag if the host has an input processor.
 * It then sets an accelerometer tilt, and finishes with pause and dispose. After each step,
 * frames() renders at 60 frames per second and print() reflects over the listener's fields, and
 * over a Game's current screen.
 */
package start;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import gdxhost.HostLiveWallpaper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * Starts a live wallpaper service and drives its application as the wallpaper engine would, printing
 * the listener's values (after the first step only those that changed).
 */
final class WallpaperStart {
    /**
     * Keys are a prefix plus a field name, values the text last printed. The map is static and
     * never cleared, so it keeps its contents for the life of the process.
     */
    private static final Map<String, String> LAST = new HashMap<>();

    static void run(Class<? extends AndroidLiveWallpaperService> component) throws Exception {
        HostLiveWallpaper host = HostLiveWallpaper.start(Robolectric.buildService(component).create().get());
        ApplicationListener listener = host.getApplicationListener();
        System.out.println("started wallpaper service " + component.getName() + " with " + listener.getClass().getName());
        // The display size and the resize arguments carry the same numbers, so the host and the
        // listener agree on the screen size.
        host.display.width = 1080;
        host.display.height = 1920;
        listener.create();
        listener.resize(1080, 1920);
        frames(host, listener, 10, "create, resize 1080x1920 and 10 frames");
        if (listener instanceof AndroidWallpaperListener) {
            ((AndroidWallpaperListener) listener).offsetChange(0.5f, 0f, 0.25f, 0f, -540, 0);
            frames(host, listener, 60, "page offset 0.5 and 60 frames");
        }
        InputProcessor touches = host.sensors.processor;
        if (touches != null) {
            // Two drags of 8 px each, 16 px in all, end where the touch is lifted.
            touches.touchDown(100, 400, 0, 0);
            touches.touchDragged(108, 400, 0);
            touches.touchDragged(116, 400, 0);
            touches.touchUp(116, 400, 0, 0);
            frames(host, listener, 30, "touch down at (100, 400), a drag of 16 px, touch up and 30 frames");
        }
        host.sensors.accelerometerX = 5f;
        host.sensors.accelerometerY = 2f;
        // A wall-clock delay, unlike the frame times, which are simulated.
        Thread.sleep(1500);
        frames(host, listener, 60, "a tilt of (5, 2) and 60 frames");
        listener.pause();
        listener.dispose();
    }

    private static void frames(HostLiveWallpaper host, ApplicationListener listener, int count, String step) throws IllegalAccessException {
        for (int i = 0; i < count; i++) {
            // Every frame advances the display by exactly 1/60 s.
            host.display.frame(1 / 60f);
            listener.render();
        }
        System.out.println("-- after " + step);
        print(listener, "");
        if (listener instanceof Game) {
            print(((Game) listener).getScreen(), "screen.");
        }
    }

    private static void print(Object owner, String prefix) throws IllegalAccessException {
        // Stops at Object, so fields from every superclass are printed; a parent field with the
        // same name as a subclass field shares its key in LAST.
        for (Class<?> type = owner.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                // Static fields read as null and so are never shown.
                Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(owner);
                // Only the first element of a non-empty object array is descended into, with
                // "[0]." added to the key.
                if (value instanceof Object[] && ((Object[]) value).length > 0) {
                    print(((Object[]) value)[0], prefix + field.getName() + "[0].");
                }
                // An actor shows its class, position and size. Numbers, booleans, strings and
                // libGDX vectors show their toString. Every other value becomes null and is not
                // printed.
                String shown = value instanceof Actor ? ((Actor) value).getClass().getSimpleName() + " at ("
                        + ((Actor) value).getX() + ", " + ((Actor) value).getY() + ") size " + ((Actor) value).getWidth()
                        + "x" + ((Actor) value).getHeight()
                        : value instanceof Number || value instanceof Boolean || value instanceof String
                        || value instanceof Vector2 || value instanceof Vector3 ? String.valueOf(value) : null;
                // Map.put returns the previous text, so a line appears the first time a key is
                // seen and whenever its text differs from the last print.
                if (shown != null && !shown.equals(LAST.put(prefix + field.getName(), shown))) {
                    System.out.println("  " + prefix + field.getName() + " = " + shown);
                }
            }
        }
    }
}
