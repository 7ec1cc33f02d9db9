/*
 * Builds a live wallpaper service through Robolectric and hands it to HostLiveWallpaper.start,
 * keeping the host and its application listener for tests. Tests use it to size the display, step
 * frames and read private fields by reflection. The constructor only sets the display size;
 * callers still call create and resize on the listener themselves.
 */
package gdxhost;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** Starts a wallpaper service on the host stand-ins and reads what its listener computed. */
public final class Hosted {
    public final HostLiveWallpaper host;
    public final ApplicationListener listener;

    public Hosted(Class<? extends AndroidLiveWallpaperService> service, int width, int height) throws Exception {
        host = HostLiveWallpaper.start(Robolectric.buildService(service).create().get());
        listener = host.getApplicationListener();
        host.display.width = width;
        host.display.height = height;
    }

    /**
     * For each step the host display is advanced by the given seconds before render is called, so
     * the listener renders after exactly that much simulated time.
     */
    public void frames(int count, float seconds) {
        for (int i = 0; i < count; i++) {
            host.display.frame(seconds);
            listener.render();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) throws ReflectiveOperationException {
        // Walks from the runtime class up through every superclass, so private fields declared in
        // a parent are found. The first class declaring the name wins, so a subclass field hides a
        // parent field of the same name. The cast is unchecked: a wrong T fails only where the
        // caller uses the value.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException next) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
