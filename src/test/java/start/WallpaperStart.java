package start;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import gdxhost.HostLiveWallpaper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;

/**
 * Starts a live wallpaper service and drives its application as the wallpaper engine and its
 * render thread would: create, resize, frames, the launcher's page offset, touches and a tilt,
 * printing what the frames computed after each step.
 */
final class WallpaperStart {
    private static final float FRAME = 1 / 60f;
    private static final java.util.Map<String, String> LAST = new java.util.HashMap<>();

    private WallpaperStart() {
    }

    static void run(Class<? extends AndroidLiveWallpaperService> component) throws Exception {
        AndroidLiveWallpaperService service = Robolectric.buildService(component).create().get();
        HostLiveWallpaper host = HostLiveWallpaper.start(service);
        ApplicationListener listener = host.getApplicationListener();
        System.out.println("started wallpaper service " + component.getName() + " with " + listener.getClass().getName());
        host.display.width = 1080;
        host.display.height = 1920;
        listener.create();
        listener.resize(1080, 1920);
        frames(host, listener, 10);
        print("after create, resize 1080x1920 and 10 frames", listener);
        if (listener instanceof AndroidWallpaperListener) {
            ((AndroidWallpaperListener) listener).offsetChange(0.5f, 0f, 0.25f, 0f, -540, 0);
            frames(host, listener, 60);
            print("after page offset 0.5 and 60 frames", listener);
        }
        InputProcessor touches = host.sensors.processor;
        if (touches != null) {
            touches.touchDown(100, 400, 0, 0);
            touches.touchDragged(108, 400, 0);
            touches.touchDragged(116, 400, 0);
            touches.touchUp(116, 400, 0, 0);
            frames(host, listener, 30);
            print("after touch down at (100, 400), a drag of 16 px, touch up and 30 frames", listener);
        }
        host.sensors.accelerometerX = 5f;
        host.sensors.accelerometerY = 2f;
        Thread.sleep(1500);
        frames(host, listener, 60);
        print("after a tilt of (5, 2) and 60 frames", listener);
        listener.pause();
        listener.dispose();
    }

    private static void frames(HostLiveWallpaper host, ApplicationListener listener, int count) {
        for (int i = 0; i < count; i++) {
            host.display.frame(FRAME);
            listener.render();
        }
    }

    /** Prints the listener's (and a game's screen's) fields, after the first step only those that changed. */
    private static void print(String step, ApplicationListener listener) throws IllegalAccessException {
        System.out.println("-- " + step);
        fields(listener, "");
        if (listener instanceof Game && ((Game) listener).getScreen() != null) {
            fields(((Game) listener).getScreen(), "screen.");
        }
    }

    private static void fields(Object owner, String prefix) throws IllegalAccessException {
        for (Field field : owner.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            String shown = show(field.get(owner));
            String name = prefix + field.getName();
            if (shown != null && !shown.equals(LAST.put(name, shown))) {
                System.out.println("  " + name + " = " + shown);
            }
        }
    }

    private static String show(Object value) throws IllegalAccessException {
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof Vector2 || value instanceof Vector3) {
            return String.valueOf(value);
        }
        if (value instanceof Actor) {
            Actor actor = (Actor) value;
            return actor.getClass().getSimpleName() + " at (" + actor.getX() + ", " + actor.getY() + ") size "
                    + actor.getWidth() + "x" + actor.getHeight();
        }
        if (value instanceof Stage) {
            StringBuilder actors = new StringBuilder("stage of");
            for (Actor actor : ((Stage) value).getActors()) {
                actors.append(' ').append(show(actor)).append(';');
            }
            return actors.toString();
        }
        if (value instanceof float[]) {
            return java.util.Arrays.toString((float[]) value);
        }
        if (value instanceof Object[] && ((Object[]) value).length > 0 && !value.getClass().getComponentType().getName().startsWith("java")) {
            Object first = ((Object[]) value)[0];
            StringBuilder line = new StringBuilder(((Object[]) value).length + " items, the first:");
            for (Class<?> type = first.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    field.setAccessible(true);
                    String shown = Modifier.isStatic(field.getModifiers()) ? null : show(field.get(first));
                    if (shown != null) {
                        line.append(' ').append(field.getName()).append('=').append(shown);
                    }
                }
            }
            return line.toString();
        }
        return null;
    }
}
