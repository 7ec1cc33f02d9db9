package alvetor;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
* The particle live wallpaper: the system binds this service when the wallpaper is chosen.
*/
public class AlveTorWallpaperService extends AndroidLiveWallpaperService
{
	@Override
	public void onCreateApplication()
	{
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Turned on so the particle scene gets touches; libGDX leaves live-wallpaper touches off
		// by default.
		config.getTouchEventsForLiveWallpaper = true;
		initialize(new AlveTor(this), config);
	}
}
