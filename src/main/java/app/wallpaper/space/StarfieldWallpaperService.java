package app.wallpaper.space;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The space live wallpaper: the system binds this service when the wallpaper is chosen.
 */
public class StarfieldWallpaperService extends AndroidLiveWallpaperService {
    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Default configuration: live-wallpaper touch events stay off for this scene.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new StarfieldWallpaper(this), config);
    }
}
