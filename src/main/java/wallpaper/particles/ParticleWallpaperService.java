package wallpaper.particles;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
* The wavez live wallpaper: the system binds this service when the wallpaper is chosen. Its tint
* and background image come from the settings file the other live wallpapers read.
*/
public class ParticleWallpaperService extends AndroidLiveWallpaperService
{
    @Override
    public void onCreateApplication()
    {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Lets the live wallpaper receive touch events.
        config.getTouchEventsForLiveWallpaper = true;
        // MODE_MULTI_PROCESS makes this process reload the file when it has changed on disk.
        SharedPreferences settings = getSharedPreferences("live_wallpaper_shared_preferences",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        Preferences preferences = new Preferences();
        // Empty defaults mean no tint and no image when the settings were never written.
        preferences.colorCode = settings.getString("wavez_wallpaper_color", "");
        preferences.imageFile = settings.getString("wavez_wallpaper_image", "");
        initialize(new AlveTor(this, preferences), config);
    }
}
