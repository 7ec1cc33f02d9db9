/*
 * Runs a particle live wallpaper: a drifting particle scene sits over an optional background
 * image, and a second particle effect follows the finger. create must run before resize, because
 * resize uses the scene that create builds. create reads the shared preferences, builds both
 * effects, picks a swipe sensitivity from the screen size and installs the touch handler. resize
 * builds the stage and batch, then loads, scales and positions the background. In portrait, drags
 * and launcher page offsets slide a wide background sideways, and render keeps it within 20 px of
 * either edge before drawing the stage and then the touch effect.
 */
package alvetor;

import com.badlogic.gdx.Gdx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.Input;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import app.layout.state.ImageWidget;

import com.badlogic.gdx.ApplicationListener;

import java.io.File;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import com.badlogic.gdx.scenes.scene2d.Stage;

@SuppressLint("HandlerLeak")
public final class AlveTor implements ApplicationListener, AndroidWallpaperListener
{
	// === Fields ===
	private Stage stage;
	private ParticleScene scene;
	private com.badlogic.gdx.graphics.g2d.ParticleEffect background;
	private com.badlogic.gdx.scenes.scene2d.Action swipeEffect;
	private Context context;

	private ImageWidget backgroundSprite;
	private Texture backgroundTexture;
	/**
	 * True only while a portrait background is wider than the surface by more than 60 px. resize
	 * recomputes this on every call.
	 */
	private boolean scrollable;
	/**
	 * Display size of the background texture, derived from the surface size in resize. scaledWidth
	 * - surfaceWidth is the total sideways travel.
	 */
	float scaledWidth;
	float scaledHeight;
	/**
	 * Multiplier applied to each drag step. It is set once in create from the screen size.
	 */
	private float swipeSensitivity;
	/**
	 * Last drag step in pixels, after the band scaling in touchDragged. It is kept between events.
	 */
	private float swipeDelta;
	private int lastTouchX;
	/**
	 * sizeChanged and wasChanged together decide whether resize adds the scene to a freshly built
	 * stage.
	 */
	private boolean sizeChanged;
	private boolean wasChanged;
	private String particleName;
	/**
	 * Path of the background that is now loaded. It changes only when a load succeeds, so a
	 * missing file is looked up again on every resize.
	 */
	private String lastBackgroundPath;
	/**
	 * Both flags are first set by resize. render draws nothing of the touch effect before then.
	 */
	private boolean surfaceReady;
	private boolean needsRender;
	private boolean previewing;
	private float touchX;
	private float touchY;
	private int surfaceWidth;
	int surfaceHeight;
	/**
	 * Width from the previous resize. A different width rebuilds the stage and batch and reloads
	 * the background.
	 */
	private int lastSurfaceWidth;

	private SpriteBatch batch;


	@Override
	public final void create()
	{
		// MODE_MULTI_PROCESS makes this read pick up values written from another process.
		final SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

		particleName = prefs.getString("particle_wallpaper_name", "");
		scene = new ParticleScene(particleName);
		// This effect is replaced at once by the one ParticleSetup loads and starts.
		background = new com.badlogic.gdx.graphics.g2d.ParticleEffect();

		ParticleSetup setup = new ParticleSetup(particleName, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		background = setup.getBuilder();

		final int screenWidth = Gdx.graphics.getWidth();
		final int screenHeight = Gdx.graphics.getHeight();

		// Bands use the longer side. For example, 1080x1920 portrait gives 0.8 and 720x1280 gives
		// 0.6. Landscape under 1280 gives 0.45, while portrait under 1280 gives 0.4. A square
		// screen takes the landscape branch.
		if (screenWidth < screenHeight)
		{
			if (screenHeight >= 1280 && screenHeight < 1920)
			{
				swipeSensitivity = 0.6f;
			}
			if (screenHeight < 1280)
			{
				swipeSensitivity = 0.4f;
			}
			if (screenHeight > 1920)
			{
				swipeSensitivity = 1.5f;
			}
			if (screenHeight == 1920)
			{
				swipeSensitivity = 0.8f;
			}
		}
		else
		{
			if (screenWidth >= 1280 && screenWidth < 1920)
			{
				swipeSensitivity = 0.6f;
			}
			if (screenWidth < 1280)
			{
				swipeSensitivity = 0.45f;
			}
			if (screenWidth > 1920)
			{
				swipeSensitivity = 1.5f;
			}
			if (screenWidth == 1920)
			{
				swipeSensitivity = 0.8f;
			}
		}

		Input dispatcher = Gdx.input;
		AlveTor.TouchHandler touchHandler = new AlveTor.TouchHandler();
		dispatcher.setInputProcessor(touchHandler);
	}

	/**
	 * Every handler returns false, so no touch or key event is marked as consumed.
	 */
	final class TouchHandler implements com.badlogic.gdx.InputProcessor
	{
		@Override
		public final boolean touchDown(int screenX, int screenY, int pointer, int button)
		{
			AlveTor owner = AlveTor.this;

			if (owner.background != null)
			{
				// The touch effect is reset on press and started again on release in touchUp.
				owner.background.reset();
			}

			owner.touchX = screenX;
			// A new drag measures its first move from here.
			owner.lastTouchX = screenX;
			// Flips y, because screen coordinates grow downward while drawing coordinates grow
			// upward.
			owner.touchY = Gdx.graphics.getHeight() - screenY;
			return false;
		}

		@Override
		public final boolean keyDown(int keycode) { return false; }

		@Override
		public final boolean keyTyped(char character) { return false; }

		@Override
		public final boolean touchDragged(int screenX, int screenY, int pointer)
		{
			AlveTor owner = AlveTor.this;
			owner.touchX = screenX;
			owner.touchY = Gdx.graphics.getHeight() - screenY;

			if (canSwipe(owner) && owner.backgroundSprite != null)
			{
				// When lastTouchX is 0, the previous swipeDelta is reused rather than measured.
				if (owner.lastTouchX != 0)
				{
					owner.swipeDelta = screenX - owner.lastTouchX;
				}
				owner.lastTouchX = screenX;

				float outDelta;
				float outDuration;

				// Example with sensitivity 0.8: a step of 8 becomes 16 × 0.8 = 12.8 over 0.5 s. A
				// step of 15 becomes 20 × 0.8 = 16 over 0.7 s. A step of 30 becomes 37.5 × 0.8 =
				// 30 over 0.8 s.
				if (1.0f <= Math.abs(owner.swipeDelta) && Math.abs(owner.swipeDelta) <= 10.0f)
				{
					owner.swipeDelta *= 2.0f;
					owner.swipeDelta *= owner.swipeSensitivity;
					outDelta = owner.swipeDelta;
					outDuration = 0.5f;
				}
				else if (10.0f < Math.abs(owner.swipeDelta) && Math.abs(owner.swipeDelta) < 20.0f)
				{
					owner.swipeDelta = owner.swipeDelta + owner.swipeDelta / 3.0f;
					owner.swipeDelta *= owner.swipeSensitivity;
					outDelta = owner.swipeDelta;
					outDuration = 0.7f;
				}
				else if (20.0f < Math.abs(owner.swipeDelta) && Math.abs(owner.swipeDelta) <= 40.0f)
				{
					owner.swipeDelta = owner.swipeDelta + owner.swipeDelta / 4.0f;
					owner.swipeDelta *= owner.swipeSensitivity;
					outDelta = owner.swipeDelta;
					outDuration = 0.8f;
				}
				else if (!(40.0f >= Math.abs(owner.swipeDelta)) && !(Math.abs(owner.swipeDelta) > 60.0f))
				{
					owner.swipeDelta *= owner.swipeSensitivity;
					outDelta = owner.swipeDelta;
					outDuration = 0.9f;
				}
				else
				{
					// Reached for steps under 1, exactly 20, or over 60. The background does not
					// move.
					owner.swipeDelta = 0.0f;
					outDelta = 0.0f;
					outDuration = 0.2f;
				}

				owner.swipeEffect = Actions.moveBy(outDelta, 0f, outDuration);

				final float availableSwipe = owner.backgroundSprite.getX();
				// The move is added only if the target x stays strictly inside the band that
				// render clamps to. A step that would pass an edge is dropped rather than
				// shortened.
				if (-(owner.scaledWidth - owner.surfaceWidth) + 20.0f < availableSwipe + owner.swipeDelta
						&& availableSwipe + owner.swipeDelta < -20.0f)
				{
					owner.backgroundSprite.addAction(owner.swipeEffect);
				}
			}

			return false;
		}

		@Override
		public final boolean mouseMoved(int a, int b) { return false; }

		@Override
		public final boolean touchUp(int buttonX, int buttonY, int buttonIndex, int buttonType)
		{
			AlveTor owner = AlveTor.this;

			if (owner.background != null)
			{
				owner.background.start();
			}

			return false;
		}

		@Override
		public final boolean scrolled(float amountX, float amountY) { return false; }

		@Override
		public final boolean keyUp(int keycode) { return false; }
	}

	@Override
	public final void offsetChange(final float availableSwipe, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		// Offsets above 1 are ignored, and so is everything when the background cannot scroll.
		if (!scrollable || !(availableSwipe <= 1))
		{
			return;
		}
		if (surfaceWidth < surfaceHeight && backgroundSprite != null && !previewing)
		{
			// Maps the launcher offset linearly onto the travel range. For example, offset 0.5
			// with scaledWidth 2160 on a 1080-wide surface moves to x = -540 over 0.7 s.
			final float swipeRange = -availableSwipe * (scaledWidth - surfaceWidth);
			com.badlogic.gdx.scenes.scene2d.actions.MoveToAction move = Actions.action(com.badlogic.gdx.scenes.scene2d.actions.MoveToAction.class);
			move.setX(swipeRange);
			move.setDuration(0.7f);
			backgroundSprite.addAction(move);
		}
	}

	/**
	 * Applies the same portrait-and-scrollable test that render uses before clamping.
	 */
	static boolean canSwipe(AlveTor context)
	{
		return context.surfaceWidth < context.surfaceHeight && context.scrollable;
	}

	@Override
	public final void render()
	{
		// === Rendering loop ===
		int clearMask = GLES20.GL_COLOR_BUFFER_BIT;

		GLES20.glClearColor(0, 0, 0, 0.5f);
		GLES20.glClear(clearMask);

		boolean scrollableBg = surfaceWidth < surfaceHeight && scrollable;

		if (scrollableBg && backgroundSprite != null)
		{
			// Keeps x between -(scaledWidth - surfaceWidth) + 20 and -20. Drags and offset moves
			// can overshoot that band, and this pulls the background back every frame.
			if (backgroundSprite.getX() < -(scaledWidth - surfaceWidth) + 20)
			{
				backgroundSprite.setX(-(scaledWidth - surfaceWidth) + 20);
			}
			else if (backgroundSprite.getX() > -20)
			{
				backgroundSprite.setX(-20);
			}
		}

		stage.act();
		stage.draw();

		if (surfaceReady || needsRender)
		{
			background.setPosition(touchX, touchY);
			SpriteBatch batch = this.batch;
			batch.begin();

			if (surfaceReady)
			{
				// Draws the touch effect with the frame delta, at the last touch point set above.
				background.draw(batch, Gdx.graphics.getDeltaTime());
			}

			batch.end();
		}
	}

	public AlveTor(AndroidLiveWallpaperService androidLiveWallpaperService)
	{
		// The wallpaper service doubles as the Context for reading preferences.
		context = androidLiveWallpaperService;
	}

	@Override
	public final void resize(int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;
		surfaceReady = true;
		needsRender = true;

		// Disposing the old stage drops its actors, including the scene. The steps below add it
		// back.
		if (width != lastSurfaceWidth)
		{
			sizeChanged = true;
			if (stage != null)
			{
				stage.dispose();
				stage = null;
			}
			if (batch != null)
			{
				batch.dispose();
				batch = null;
			}
			stage = new Stage();
			batch = new SpriteBatch();

			// sizeChanged was set just above, so this always clears wasChanged and lets the scene
			// be re-added later in this call.
			if (sizeChanged)
			{
				wasChanged = false;
			}
		}

		scrollable = true;

		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

		String path = prefs.getString("particle_wallpaper_background_path", "");
		File file;

		// A new path or a new width removes the old sprite and texture before any load is tried.
		if (!path.equals(lastBackgroundPath) || surfaceWidth != lastSurfaceWidth)
		{
			stage.getActors().removeValue(backgroundSprite, true);
			backgroundSprite = null;
			if (backgroundTexture != null)
			{
				backgroundTexture.dispose();
				backgroundTexture = null;
			}

			// The preference holds a path relative to the store's root folder.
			file = new File(KKStoreTabHostActivity.rootPath + File.separator + path);
			if (file.exists() && !file.isDirectory())
			{
				lastBackgroundPath = path;
				backgroundTexture = new Texture(Gdx.files.absolute(file.getPath()), false);
				backgroundSprite = new ImageWidget(backgroundTexture);

				if (surfaceWidth < surfaceHeight)
				{
					// Fits height first. For example, a 2000x1500 texture on a 1080x1920 surface
					// gives scaledWidth 2000/1500 × 1920 = 2560. If that is still narrower than
					// the surface, the image is fitted to the width instead.
					scaledHeight = surfaceHeight;
					scaledWidth = (float) backgroundTexture.getWidth() / backgroundTexture.getHeight() * surfaceHeight;
					if (scaledWidth < surfaceWidth)
					{
						scaledWidth = surfaceWidth;
						scaledHeight = (float) backgroundTexture.getHeight() / backgroundTexture.getWidth() * surfaceWidth;
					}
				}
				else
				{
					// Landscape fits the width and centres the image vertically, and its
					// background never scrolls.
					scaledWidth = surfaceWidth;
					scaledHeight = (float) backgroundTexture.getHeight() / backgroundTexture.getWidth() * surfaceWidth;
					backgroundSprite.setX(0.0f);
					backgroundSprite.setY(-(scaledHeight - surfaceHeight) / 2);
					scrollable = false;
				}

				backgroundSprite.setWidth(scaledWidth);
				backgroundSprite.setHeight(scaledHeight);

				if (stage.getActors().size == 0)
				{
					stage.addActor(backgroundSprite);
				}
				else
				{
					// Index 0 makes the stage draw the background before the particle scene.
					stage.getActors().insert(0, backgroundSprite);
				}
			}
		}

		// Needs more than 60 px of travel. On a 1080-wide surface, scaledWidth must exceed 1140.
		if (scaledWidth <= surfaceWidth + 60)
		{
			scrollable = false;
		}
		// Parsed as (not scrollable and sprite present and portrait) or previewing, so previewing
		// alone is enough to centre.
		if (!scrollable && backgroundSprite != null && surfaceWidth < surfaceHeight || previewing)
		{
			com.badlogic.gdx.scenes.scene2d.Actor backgroundSpriteWidget = backgroundSprite;
			if (backgroundSpriteWidget != null)
			{
				backgroundSpriteWidget.setX(-(scaledWidth - surfaceWidth) / 2);
			}
		}

		// With sizeChanged always true here, the scene is refreshed on every resize and wasChanged
		// ends as true.
		sizeChanged = true;
		// The scene is added only after the stage was rebuilt and only if it is not already
		// present.
		if (true != wasChanged && !stage.getActors().contains(scene, true))
		{
			stage.addActor(scene);
		}

		if (sizeChanged)
		{
			scene.refresh();
		}

		wasChanged = sizeChanged;
		lastSurfaceWidth = surfaceWidth;
	}

	@Override
	public final void iconDropped(int x, int y)
	{

	}

	@Override
	public final void resume()
	{

	}

	@Override
	public final void pause()
	{
		System.out.println("pause()");
	}

	@Override
	public final void dispose()
	{
		// stage, batch, background and scene are dereferenced without checks, so this relies on
		// create and resize having run.
		stage.dispose();
		batch.dispose();
		if (backgroundTexture != null)
		{
			backgroundTexture.dispose();
		}
		background.dispose();
		scene.dispose();
	}

	@Override
	public final void previewStateChange(boolean a)
	{
		// While previewing, offsetChange is ignored and resize centres the background.
		previewing = a;

		if (a)
		{
			if (surfaceWidth < surfaceHeight)
			{
				com.badlogic.gdx.scenes.scene2d.Actor backgroundSpriteWidget = backgroundSprite;
				if (backgroundSpriteWidget != null)
				{
					backgroundSpriteWidget.setX(-(scaledWidth - surfaceWidth) / 2);
				}
			}
		}
	}
}
