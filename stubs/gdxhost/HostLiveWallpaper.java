/*
 * Stand-in for the device side of libGDX's Android live-wallpaper backend: the wallpaper engine's
 * GL surface and render thread, which need EGL and a window. The service's own
 * onCreateApplication() hands its listener and configuration to this host, which fills Gdx with
 * the stand-in display, sensors and renderer and with the backend's own files (over the app's
 * assets and the file system). Frames, offsets and touches are then driven by the caller, as the
 * render thread and the engine would.
 */
package gdxhost;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HostLiveWallpaper extends AndroidLiveWallpaper {
    public final HostGraphics display = new HostGraphics();
    public final HostInput sensors = new HostInput();
    public AndroidApplicationConfiguration config;

    public HostLiveWallpaper(AndroidLiveWallpaperService service) {
        super(service);
    }

    /**
     * Links the service to an engine and to this host, as the engine does when its surface is
     * created, and lets the service create its application.
     */
    public static HostLiveWallpaper start(AndroidLiveWallpaperService service) throws ReflectiveOperationException {
        HostLiveWallpaper host = new HostLiveWallpaper(service);
        Object engine = service.onCreateEngine();
        Method link = AndroidLiveWallpaperService.class.getDeclaredMethod("setLinkedEngine", engine.getClass());
        link.setAccessible(true);
        link.invoke(service, engine);
        Field app = AndroidLiveWallpaperService.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(service, host);
        service.onCreateApplication();
        return host;
    }

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        this.config = config;
        files = createFiles();
        // Unlike libGDX's own initialize, Gdx.audio and Gdx.net are left unset here.
        Gdx.app = this;
        Gdx.files = files;
        Gdx.graphics = display.graphics;
        Gdx.input = sensors.input;
        Gdx.gl = Gdx.gl20 = HostGL.create();
    }

    @Override
    public Graphics getGraphics() {
        return display.graphics;
    }
}
