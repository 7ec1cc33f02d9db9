/*
 * Runs a libGDX live wallpaper that draws a tinted, horizontally scrollable background image under
 * a set of fading particles. The particles drift, lean with the accelerometer and scatter on taps.
 * create loads the particle texture, installs the gesture listener and reads the tint, leaving
 * state at 1. The next render builds the camera, batch, background sprite and particles and moves
 * state to 2; later render calls each animate and draw one frame. resize drops back to state 1
 * when orientation or world size changes, so the scene is rebuilt. Either wallpaper offset
 * callbacks or pan gestures set the background's target x (origin.x), and render eases the drawn
 * position towards it.
 */
package wallpaper.particles;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.view.WindowManager;

import app.coroutines.ContinuationPrinter;
import util.AppUtils;

import util.Globals;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import com.badlogic.gdx.ApplicationListener;

import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.input.GestureDetector;

import java.io.File;
import java.util.Random;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public final class AlveTor extends ContinuationPrinter implements AndroidWallpaperListener, ApplicationListener
{
    private ScrollListener scrollListener;
    private Camera camera;
    private SpriteBatch batch;
    /**
     * World-space touch point reused by tap. render recreates it on every setup, so it exists only
     * once state has reached 2.
     */
    private Vector3 point;
    private ColoredSprite background;
    private float timeScale = 1.0f;
    private boolean interactive = true;
    private boolean animate = true;
    /**
     * Starts true, which lets pan move the background. offsetChange sets it false once it has been
     * called often enough, and no shown code sets it true again.
     */
    private boolean ready = true;
    /**
     * Counts offset callbacks received in state 2, stopping at 4; pause resets it to 0.
     */
    private int offsetCalls = 0;
    /**
     * 1 means the scene must be built on the next render; 2 means it is built and frames are
     * drawn.
     */
    private int state = 1;
    private boolean preview = false;
    /**
     * Scaled seconds for the current frame, shared by every particle update in that frame.
     */
    private float elapsed = 0.0f;
    private WallpaperAssets assets = new WallpaperAssets();
    private int fps = 30;
    /**
     * Target frame length in milliseconds, set in create as 1000 / fps, which is 33 for 30 fps.
     */
    private int frameMillis = 0;
    private long lastFrameTime = 0L;
    private float offset = 0.0f;
    /**
     * Set only by create. It makes the next setup reload the background image from disk; a rebuild
     * caused by resize keeps the loaded texture.
     */
    private boolean needsInit = false;
    private boolean followTouch = true;
    private Vector2 tilt = new Vector2();
    /**
     * Holds the remapped accelerometer reading before tiltScale is applied; the lag spring in the
     * animate path pulls towards it.
     */
    private Vector2 gravity = new Vector2();
    private float tiltScale = 6.0f;
    private Particle[] particles = null;
    private boolean drawParticles = true;
    private int particleCount = 20;
    private float sizeScale = 1.0f;
    private Context context;
    private Preferences preferences;

    public AlveTor(AndroidLiveWallpaperService context, Preferences preferences)
    {
        // The service is kept as the Context for resources and the window service.
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public final void create()
    {
        WallpaperAssets assets = this.assets;
        assets.particleTexture = new Texture(Gdx.files.internal("wavez/textures/item.png"));
        // a bundled particle image of unexpected size is replaced by a blank pixmap
        if (!String.valueOf(Gdx.files.internal("wavez/textures/item.png").length()).equals("4938"))
        {
            assets.particleTexture = new Texture(new PixmapTextureData(new Pixmap(1, 1, Pixmap.Format.RGB565), null, false, true));
        }
        // Every particle is drawn with the top-left 16x16 pixels of the particle texture.
        assets.particleRegion = new TextureRegion(assets.particleTexture, 0, 0, 16, 16);
        ScrollListener scrollListener = this.scrollListener = new ScrollListener();
        GestureDetector gestureHandler = new GestureDetector(scrollListener);
        // Sends libGDX input to the gesture detector, so the listener's tap and pan below receive
        // touches.
        Gdx.input.setInputProcessor(gestureHandler);
        AppUtils.setLandscape(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        needsInit = true;
        // -1 remains when the preference is not one of the four codes. Its red, green and blue
        // parts are each 255, so ColoredSprite.setColor gives 1.0 per channel and leaves the
        // background untinted.
        int tint = -1;
        String colorCode = preferences.colorCode;
        if (colorCode.equals("1"))
        {
            tint = 16721703;
        } else if (colorCode.equals("2"))
        {
            tint = 65280;
        } else if (colorCode.equals("3"))
        {
            tint = 65520;
        } else if (colorCode.equals("4"))
        {
            tint = 16732140;
        }
        // Stored globally; render applies it to the background sprite each time the scene is
        // built.
        Globals.particleTint = tint;
        followTouch = true;
        drawParticles = true;
        particleCount = 20;
        sizeScale = 1.0f;
        timeScale = 1.0f;
        interactive = true;
        // With animate false, render uses the simpler loop that moves position directly and skips
        // the accelerometer lag.
        animate = false;
        fps = 30;
        lastFrameTime = System.currentTimeMillis();
        frameMillis = 1000 / fps;
        // Makes the first render call build the scene.
        state = 1;
    }

    @Override
    public final void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
        // Acts only once the scene is built, because background exists only from then.
        if (state == 2)
        {
            // offsetCalls goes 1, 2, 3, 4 over the first four calls. The fifth call finds it above
            // 3 and clears ready, so the first four callbacks leave the background alone and pan
            // stays in control until then.
            int calls = offsetCalls;
            if (calls > 3)
            {
                ready = false;
            } else
            {
                calls++;
                offsetCalls = calls;
            }
            if (!ready)
            {
                if (preview)
                {
                    // Centers the background while a preview is showing. With world width 1080 and
                    // a 1920-wide background this gives (1080 - 1920) / 2 = -420.
                    offset = (AppUtils.worldWidth - background.dimensions.x) / 2.0f;
                    background.origin.x = offset;
                    return;
                }
                if (followTouch)
                {
                    // Maps the 0..1 offset across the overhang. With width 1080, trackSize.x 1920
                    // and background.offset 0, xOffset 0.5 gives -420 and xOffset 1 gives -840.
                    offset = (AppUtils.worldWidth - background.trackSize.x) * xOffset - background.offset;
                } else
                {
                    offset = (AppUtils.worldWidth - background.dimensions.x) / 2.0f;
                }
                // A result of exactly 0, for example xOffset 0 with background.offset 0, leaves
                // origin.x where it was.
                if (offset != 0.0f)
                {
                    background.origin.x = offset;
                }
            }
        }
    }

    @Override
    public final void previewStateChange(boolean openPage)
    {
        preview = openPage;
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
    public final void dispose()
    {
        if (batch != null)
            batch.dispose();
        // particleTexture is created in create, so it is disposed without a check.
        // backgroundTexture exists only if the image file was found.
        assets.particleTexture.dispose();
        if (assets.backgroundTexture != null)
            assets.backgroundTexture.dispose();
    }

    @Override
    public final void resize(int width, int height)
    {
        // The old size and orientation are read before computeWorldSize so that a change can be
        // detected afterwards.
        int worldWidth = AppUtils.worldWidth;
        int worldHeight = AppUtils.worldHeight;
        boolean isLandscape = AppUtils.landscape;

        AppUtils.computeWorldSize();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        AppUtils.setLandscape(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (AppUtils.landscape != isLandscape || AppUtils.worldWidth != worldWidth || AppUtils.worldHeight != worldHeight)
        {
            // Rebuilds the camera, background sprite and particles on the next render. The
            // background texture is kept because needsInit stays false.
            state = 1;
        }
    }

    @Override
    public final void render()
    {
        if (state == 1)
        {
            if (needsInit)
            {
                needsInit = false;
                WallpaperAssets assets = this.assets;
                // The image file name from the preferences is resolved under the store's wallpaper
                // directory.
                String outputFile = preferences.imageFile;
                try
                {
                    // Releases the previous background texture before loading a new one.
                    // Exceptions from dispose are ignored so that loading still goes ahead.
                    Texture texture = assets.backgroundTexture;
                    if (texture != null)
                    {
                        texture.dispose();
                        assets.backgroundTexture = null;
                    }
                }
                catch (Exception e)
                {
                }
                File pathFile = new File(KKStoreTabHostActivity.wallpaperDir + File.separator + outputFile);
                // If the file is missing or is a directory, backgroundTexture stays null and no
                // new region is made.
                if (pathFile.exists() && !pathFile.isDirectory())
                {
                    Texture texture = assets.backgroundTexture = new Texture(Gdx.files.absolute(pathFile.getPath()));
                    // Uses a 1022x1022 region that starts one pixel in from the corner, so the
                    // image must be at least 1023 pixels on each side.
                    assets.backgroundRegion = new TextureRegion(texture, 1, 1, 1022, 1022);
                }
            }
            WallpaperAssets assets = this.assets;
            GLTexture backgroundTexture = assets.backgroundTexture;
            if (backgroundTexture != null)
                backgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            assets.particleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

            point = new Vector3();
            AppUtils.computeWorldSize();
            // The camera is created once and then has its viewport updated on each rebuild.
            // Centering it makes world x run from 0 to width and y from 0 to height.
            if (camera == null)
                camera = new com.badlogic.gdx.graphics.OrthographicCamera(AppUtils.worldWidth, AppUtils.worldHeight);
            Camera camera = this.camera;
            camera.viewportWidth = AppUtils.worldWidth;
            camera.viewportHeight = AppUtils.worldHeight;
            camera.position.set((float) (AppUtils.worldWidth / 2), AppUtils.worldHeight / 2, 0.0f);
            camera.update();
            if (batch == null)
                batch = new SpriteBatch();
            batch.setProjectionMatrix(camera.combined);
            // The background is a square whose side is the larger world dimension, centered on
            // screen. For 1080x1920 the side is 1920 at (-420, 0), overhanging by 420 on the left
            // and on the right.
            background = new ColoredSprite(((float) AppUtils.worldWidth / 2.0F) - ((float) Math.max(AppUtils.worldWidth, AppUtils.worldHeight) / 2.0F),
                ((float) AppUtils.worldHeight / 2.0F) - ((float) Math.max(AppUtils.worldWidth, AppUtils.worldHeight) / 2.0F),
                (float) (Math.max(AppUtils.worldWidth, AppUtils.worldHeight)),
                (float) (Math.max(AppUtils.worldWidth, AppUtils.worldHeight)));
            // trackSize and dimensions share one Vector2. offset 0 replaces the 1.0 set by the
            // constructor.
            background.trackSize = background.dimensions;
            background.offset = 0.0f;
            background.setColor(Globals.particleTint);

            Random rng = new Random();
            // The particle array is rebuilt on every setup with particleCount entries.
            particles = new Particle[particleCount];

            // PARTICLE CREATION LOGIC

            for (int i = 0; i < particles.length; i++)
            {
                // Side lengths fall in [6, 26) before sizeScale is applied.
                float size = (rng.nextFloat() * 20.0f + 6.0f) * sizeScale;
                float x = rng.nextFloat() * AppUtils.worldWidth;
                float nextFloat = rng.nextFloat();
                float quarterHeight = AppUtils.worldHeight / 4.0f;
                // Places y in the middle half of the screen; for height 1920 the range is [480,
                // 1440).
                float y = quarterHeight * 2.0f * nextFloat + quarterHeight;
                particles[i] = new RespawnParticle(x, y, size, size);
                // Resets the listener to the new background. Every iteration writes the same
                // values, and with zero particles the reset is skipped. For 1080 wide and a 1920
                // background this gives scrollOffset -420 and dragLimit 210.
                ScrollListener scrollListener = this.scrollListener;
                float backgroundWidth = scrollListener.initialOffset = scrollListener.owner.background.dimensions.x;
                float freeWidth = AppUtils.worldWidth - backgroundWidth;
                scrollListener.scrollOffset = freeWidth / 2.0f;
                scrollListener.dragLimit = Math.abs(freeWidth / 4);
            }

            state = 2;
        }

        if (state == 2)
        {
            elapsed = Gdx.graphics.getDeltaTime() * this.timeScale;
            // tilt axes depend on the display rotation in degrees
            if (Gdx.input.getNativeOrientation() != Input.Orientation.Portrait)
            {
                // Rotations other than 0, 90, 180 and 270 leave tilt at its previous value.
                switch (Gdx.input.getRotation())
                {
                    default:
                        break;
                    case 0:
                        tilt.x = -Gdx.input.getAccelerometerY();
                        tilt.y = Gdx.input.getAccelerometerX();
                        break;

                    case 90:
                        tilt.x = -Gdx.input.getAccelerometerX();
                        tilt.y = -Gdx.input.getAccelerometerY();
                        break;

                    case 180:
                        tilt.x = Gdx.input.getAccelerometerY();
                        tilt.y = -Gdx.input.getAccelerometerX();
                        break;

                    case 270:
                        tilt.x = Gdx.input.getAccelerometerX();
                        tilt.y = Gdx.input.getAccelerometerY();
                        break;
                }
            } else
            switch (Gdx.input.getRotation())
            {
                default:
                    break;
                case 0:
                    tilt.x = Gdx.input.getAccelerometerX();
                    tilt.y = Gdx.input.getAccelerometerY();
                    break;

                case 90:
                    tilt.x = -Gdx.input.getAccelerometerY();
                    tilt.y = Gdx.input.getAccelerometerX();
                    break;

                case 180:
                    tilt.x = -Gdx.input.getAccelerometerX();
                    tilt.y = -Gdx.input.getAccelerometerY();
                    break;

                case 270:
                    tilt.x = Gdx.input.getAccelerometerY();
                    tilt.y = -Gdx.input.getAccelerometerX();
                    break;
            }
            // gravity takes a copy before scaling, so the lag spring works on the raw remapped
            // reading.
            gravity.set(tilt);
            tilt.x = tilt.x * tiltScale;
            tilt.y = tilt.y * tiltScale;
            Gdx.gl.getClass();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
            Gdx.gl.getClass();
            GLES20.glClear(0x00004000 | 0x00000100);

            // The background is drawn with blending off, so it overwrites the cleared frame.
            // Particles follow in a second batch with blending on.
            batch.disableBlending();
            batch.begin();
            // the background eases towards its target offset
            Vector2 backgroundPosition = background.position;
            float currentX = backgroundPosition.x;
            // Moves 10% of the remaining distance each frame. From -420 towards -840, the next
            // frames give -462, then -499.8.
            backgroundPosition.x = (background.origin.x - currentX) * 0.1f + currentX;
            TextureRegion backgroundRegion = assets.backgroundRegion;
            // When no image has loaded, only the cleared frame shows behind the particles.
            if (backgroundRegion != null)
                background.draw(batch, backgroundRegion);
            batch.end();
            batch.enableBlending();
            batch.begin();
            batch.setBlendFunction(770, 1);

            if (animate)
            {
                // current advances by speed plus tap velocity. lagPosition moves a damping
                // fraction towards gravity * stiffness, and the drawn position is current minus
                // lag. With gravity.x 2, stiffness 8 and damping 0.1, lag.x goes 0, 1.6, 3.04 and
                // settles at 16.
                for (int i = 0; i < particles.length; i++)
                {
                    Particle particle = this.particles[i];
                    float dx = (particle.speed.x + particle.velocity.x) * elapsed;
                    float dy = (particle.speed.y + particle.velocity.y) * elapsed;
                    particle.current.x = particle.current.x + dx;
                    particle.current.y = particle.current.y + dy;
                    Vector2 lag = particle.lagPosition;
                    lag.x = (gravity.x * particle.stiffness - lag.x) * particle.damping + lag.x;
                    lag.y = (gravity.y * particle.stiffness - lag.y) * particle.damping + lag.y;
                    particle.target.x = particle.current.x - lag.x;
                    particle.target.y = particle.current.y - lag.y;
                    particle.position.set(particle.target);
                    // Tap velocity decays by friction each frame, so frame rate affects it. At
                    // 0.92, about 8% remains after 30 frames.
                    particle.velocity.x *= particle.friction;
                    particle.velocity.y *= particle.friction;
                    // May call respawn, which resets position and current.
                    particle.checkOutOfBounds();
                }

            } else
            {
                // Moves position directly; current and lagPosition are left unchanged.
                for (int i = 0; i < particles.length; i++)
                {
                    Particle particle = particles[i];
                    Vector2 position = particle.position;
                    float dx = (particle.speed.x + particle.velocity.x) * elapsed;
                    float dy = (particle.speed.y + particle.velocity.y) * elapsed;
                    position.x = position.x + dx;
                    position.y = position.y + dy;
                    particle.velocity.x *= particle.friction;
                    particle.velocity.y *= particle.friction;
                    particle.checkOutOfBounds();
                }
            }
            for (int i = 0; i < particles.length; i++)
            {
                Particle particle = particles[i];
                float particleElapsed = particle.elapsed + elapsed;
                particle.elapsed = particleElapsed;
                float lifetime = particle.lifetime;
                // Alpha moves linearly from alphaStart to alphaStart + alphaDelta. With start 0,
                // delta 0.8 and lifetime 1, at 0.5 s the alpha is 0.4.
                float progress = particleElapsed / lifetime;
                if (particleElapsed >= lifetime)
                {
                    float alphaEnd = particle.alphaEnd;
                    particle.alpha = alphaEnd;
                    // Swapping start and end makes the fade run back, so alpha bounces between 0
                    // and the target. Start 0 and end 0.8 become start 0.8, end 0, delta -0.8 over
                    // the same lifetime.
                    if (particle.recycle)
                    {
                        // fade back the other way
                        float alphaStart = particle.alphaStart;
                        particle.alpha = alphaEnd;
                        particle.alphaStart = alphaEnd;
                        particle.alphaEnd = alphaStart;
                        particle.alphaDelta = alphaStart - alphaEnd;
                        particle.elapsed = 0.0f;
                        particle.lifetime = lifetime;
                    }
                } else
                {
                    particle.alpha = particle.alphaDelta * progress + particle.alphaStart;
                }
                // With drawing off, alpha still advances but nothing is drawn.
                if (!drawParticles)
                    continue;
                TextureRegion particleRegion = assets.particleRegion;
                batch.setColor(particle.red, particle.green, particle.blue, particle.alpha);
                Vector2 position = particle.position;
                Vector2 halfSize = particle.halfSize;
                // Draws centered on position: the region is offset by half its size, and halfSize
                // is also the scale origin.
                batch.draw(particleRegion, position.x - halfSize.x, position.y - halfSize.y, halfSize.x, halfSize.y, particle.width, particle.height, particle.scale, particle.scale, 0f);
            }
            batch.setBlendFunction(770, 771);
            batch.end();
            try
            {
                // Caps the frame rate: with frameMillis 33 and 20 ms spent, the thread sleeps 13
                // ms. Slower frames do not sleep. The catch also covers an interrupted sleep.
                long spent = System.currentTimeMillis() - lastFrameTime;
                long frameTime = frameMillis;
                if (spent < frameTime)
                {
                    Thread.sleep(frameTime - spent);
                    lastFrameTime = System.currentTimeMillis();
                } else {
                    lastFrameTime = System.currentTimeMillis();
                }
            } catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }

        }

    }

    @Override
    public final void pause()
    {
        // Only the call counter is reset here; ready keeps its current value.
        offsetCalls = 0;
    }

    /**
     * Gesture callbacks that push particles away on tap and drag the background horizontally on
     * pan. render resets initialOffset, scrollOffset and dragLimit on each setup, and tap resets
     * dragAccum.
     */
    private final class ScrollListener extends GestureDetector.GestureAdapter
    {
        final AlveTor owner = AlveTor.this;
        /**
         * Background width captured at setup, used to center the background when drag-following is
         * off.
         */
        float initialOffset = 0.0f;
        float scrollOffset = 0.0f;
        /**
         * Signed sum of the normalized pan steps since the last tap or direction reversal.
         */
        float dragAccum = 0.0f;
        /**
         * Largest distance that dragAccum may reach in either direction while still moving the
         * background; it is a quarter of the overhang.
         */
        float dragLimit = 0.0f;

        @Override
        public final boolean tap(float x, float y, int count, int button)
        {
            AlveTor wallpaper = owner;
            // Requires the scene to be built, because camera and point are created only during
            // setup.
            if (wallpaper.state == 2)
            {
                // Starts a fresh drag budget for the next pan.
                dragAccum = 0.0F;
                if (wallpaper.interactive && wallpaper.drawParticles)
                {
                    Camera camera1 = wallpaper.camera;
                    Vector3 touch = wallpaper.point;
                    touch.set(x, y, 0.0F);
                    camera1.getClass();
                    // Converts screen pixels into world coordinates, so the distances below are in
                    // world units.
                    camera1.unproject(touch, 0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                    for (Particle particle : wallpaper.particles)
                    {
                        float touchX = wallpaper.point.x;
                        float touchY = wallpaper.point.y;
                        Vector2 position = particle.position;
                        float dx = touchX - position.x;
                        float dy = touchY - position.y;
                        // Only particles within sqrt(36000), about 190 world units, are affected.
                        if (dy * dy + dx * dx >= 36000F)
                        {
                            continue;
                        }
                        // push the particle away from the touch point
                        double angle = particle.angle = Math.atan2(dy, dx);
                        double positionX = position.x;
                        // Because position minus touch points away from the touch, the push grows
                        // with distance. A touch 100 units to the right gives angle 0 and vx = (1
                        // + 0 - 100) * 2 = -198.
                        particle.velocity.x = (float) (Math.cos(angle) + positionX - (double) touchX) * particle.attraction;
                        double positionY = position.y;
                        particle.velocity.y = (float) (Math.sin(particle.angle) + positionY - (double) touchY) * particle.attraction;
                    }

                }
            }
            // Returning false leaves the event unmarked as handled.
            return false;
        }

        @Override
        public final boolean pan(float x, float y, float scrollDiff, float deltaY)
        {
            AlveTor wallpaper = owner;
            // Requires ready, so pans move the background only until offsetChange takes over.
            if (wallpaper.state == 2 && wallpaper.ready)
            {

                if (!wallpaper.preview && wallpaper.followTouch)
                {
                    if (scrollDiff == 0.0F)
                    {
                        return false;
                    }
                    // The speed of the drag is discarded: each event moves the background exactly
                    // 6 units one way or the other.
                    if (scrollDiff > 0.0F)
                    {
                        scrollDiff = 6F;
                    } else
                    {
                        scrollDiff = -6F;
                    }
                    // A reversal across zero resets dragAccum. Otherwise the background moves only
                    // while dragAccum stays within ±dragLimit; with a limit of 210, 35 steps of 6
                    // move it and the 36th does not.
                    dragAccum = dragAccum + scrollDiff;
                    if (scrollDiff < 0.0F)
                    {
                        if (dragAccum > 0.0F)
                        {
                            dragAccum = 0.0F;
                        } else
                        if (dragAccum >= -dragLimit)
                        {
                            scrollOffset = scrollOffset + scrollDiff;
                        }
                    } else
                    if (scrollDiff > 0.0F)
                    {
                        if (dragAccum < 0.0F)
                        {
                            dragAccum = 0.0F;
                        } else
                        if (dragAccum <= dragLimit)
                        {
                            scrollOffset = scrollOffset + scrollDiff;
                        }
                    }
                    // Clamps the result between width - trackSize.x - offset and -offset. For 1080
                    // wide and 1920 tracked with offset 0, that range is [-840, 0].
                    if (scrollOffset >= -wallpaper.background.offset)
                    {
                        scrollOffset = -wallpaper.background.offset;
                    } else
                    if (scrollOffset <= AppUtils.worldWidth - wallpaper.background.trackSize.x - wallpaper.background.offset)
                    {
                        scrollOffset = AppUtils.worldWidth - wallpaper.background.trackSize.x - wallpaper.background.offset;
                    }
                } else
                {
                    // Centers the background, for example (1080 - 1920) / 2 = -420.
                    scrollOffset = (AppUtils.worldWidth - initialOffset) / 2.0F;
                }
                // Sets only the target; render eases the drawn position towards it.
                wallpaper.background.origin.x = scrollOffset;
            }
            return false;
        }

        ScrollListener()
        {
        }
    }

}
