package app.gradient;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The gradient live wallpaper: the system binds this service when the wallpaper is chosen.
 */
public class GradientWallpaperService extends AndroidLiveWallpaperService {
    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Default configuration, so unlike the particle wallpaper this scene gets no touch events.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new GradientRenderer(), config);
    }
}
