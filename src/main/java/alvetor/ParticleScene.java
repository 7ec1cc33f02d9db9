/*
 * Draws a looping particle effect as a scene2d actor that drifts as the device tilts. The
 * constructor picks the effect file, starts a Timer that polls the accelerometer, and calls
 * refresh. The first refresh loads the effect, scales its emitters to the screen and attaches an
 * endlessly repeating move action. On the timer thread, applyTilt retargets and restarts that move
 * action, while act advances it under the same lock. draw anchors the effect on the screen and
 * shifts it by the actor's current offset.
 */
package alvetor;

import com.badlogic.gdx.Gdx;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import java.util.Timer;
import java.util.TimerTask;

import com.badlogic.gdx.graphics.g2d.Batch;

public final class ParticleScene extends com.badlogic.gdx.scenes.scene2d.Actor
{
	// === Fields ===
	private com.badlogic.gdx.graphics.g2d.ParticleEffect builder;

	private int screenWidth;
	private int screenHeight;
	private int lastWidth;

	private float tiltX;
	private float tiltY;
	private float prevTiltX;
	private float prevTiltY;
	private float deltaX;
	private float deltaY;

	private boolean running;
	private boolean wasRunning;

	/**
	 * Each flag starts at -1 and is set to 0 at the end of refresh, so loading and emitter scaling
	 * happen in the first refresh only.
	 */
	private int dirtyScale = -1;
	private int dirtySize = -1;
	private int dirtyOffset = -1;
	private int dirtyDepth = -1;

	private int sizeWidth;
	private int sizeHeight;
	private int spanX;
	private int spanY;
	private int depth;
	private int depthHigh;

	/**
	 * Scale factors for narrow, medium, large and very large screens. The 1080–1439 band uses 1.0.
	 */
	private float scaleSmall = 0.5f;
	private float scaleMedium = 0.6f;
	private float scaleLarge = 0.7f;
	private float scaleXLarge = 1.2f;

	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.ParticleEmitter> emitters;
	private com.badlogic.gdx.graphics.g2d.ParticleEmitter currentEmitter;
	private MoveToAction tiltEffect;

	/**
	 * A single file under animal3d/particle/, replaced by p3.p when the wallpaper name is "Sky".
	 */
	private String[] particleFiles = {"p2.p"};

	private final TimerTask refreshTask = new RefreshTask();
	private final Timer timer = new Timer();


	public ParticleScene(final String particleName)
	{
		if (TextUtils.equals(particleName, "Sky"))
		{
			particleFiles = new String[]{"p3.p"};
		}

		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();

		builder = new com.badlogic.gdx.graphics.g2d.ParticleEffect();

		// The constructor's action is replaced by a fresh one when refresh first sees running
		// become true.
		tiltEffect = Actions.action(MoveToAction.class);
		tiltEffect.setX(0f);
		tiltEffect.setDuration(1f);

		// Polls tilt every 200 ms after a one-second delay, on the Timer's own thread rather than
		// the render thread, so it edits the tilt action under the scene's lock, as act and
		// refresh use it.
		timer.schedule(refreshTask, 1000, 200);

		refresh();
	}

	final class RefreshTask extends TimerTask
	{
		@Override
		public final void run()
		{
			synchronized (ParticleScene.this)
			{
				if (running)
				{
					// running is read under the same lock that refresh and act hold.
					applyTilt(ParticleScene.this);
				}
			}
		}
	}

	static void applyTilt(ParticleScene scene)
	{
		if (scene.running)
		{
			scene.prevTiltX = scene.tiltX;
			scene.prevTiltY = scene.tiltY;
			scene.tiltX = Gdx.input.getAccelerometerX();
			scene.tiltY = Gdx.input.getAccelerometerY();

			scene.deltaX = Math.abs(scene.tiltX - scene.prevTiltX);
			scene.deltaY = Math.abs(scene.tiltY - scene.prevTiltY);

			// Changes under 0.3 on both axes are ignored, and each axis updates only when its own
			// change lies in [0.3, 10). The target is 1.5% of the screen size per unit. For
			// example, a 1080-wide screen with tiltX 5 targets x = 81.
			if (scene.deltaX >= 0.3f || scene.deltaY >= 0.3f)
			{
				if (scene.deltaX >= 0.3f && scene.deltaX < 10.0f)
				{
					scene.tiltEffect.setX(scene.screenWidth * 0.15f / 10.0f * scene.tiltX);
				}

				if (scene.deltaY >= 0.3f && scene.deltaY < 10.0f)
				{
					scene.tiltEffect.setY(scene.screenHeight * 0.15f / 10.0f * scene.tiltY);
				}

				scene.tiltEffect.setDuration(0.2f);
				// A 0.2 s move, restarted from the actor's current position toward the new target.
				scene.tiltEffect.restart();
			}
		}
	}

	/**
	 * Synchronized against the timer thread and act. The first call loads the effect and applies
	 * all scaling, and later calls only update the spawn area when the width changes.
	 */
	public final synchronized void refresh()
	{
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		running = true;

		if (dirtyScale != 0)
		{
			final int width = screenWidth;
			final int height = screenHeight;

			builder.load(Gdx.files.internal("animal3d/particle/" + particleFiles[0]),
					Gdx.files.internal("animal3d/particle/"));

			emitters = builder.getEmitters();
			// applyScale reads its base values from this first emitter.
			currentEmitter = emitters.first();

			dirtyScale = -1;
			dirtySize = -1;
			dirtyOffset = -1;
			dirtyDepth = -1;
			// Forces the spawn-area step below to run after a load.
			lastWidth = 0;

			// Portrait bands use the width and landscape bands use the height. For example, 1080
			// wide in portrait gives 1.0, 720 gives 0.6, and 480 or less gives 0.5.
			if (width < height)
			{
				if (width > 480)
				{
					if (width <= 720)
					{
						applyScale(scaleMedium);
					}
					else if (width < 1080)
					{
						applyScale(scaleLarge);
					}
					else if (width >= 1440)
					{
						applyScale(scaleXLarge);
					}
					else
					{
						applyScale(1.0f);
					}
				}
				else
				{
					applyScale(scaleSmall);
				}
			}
			else if (height > 480)
			{
				if (height <= 720)
				{
					applyScale(scaleMedium);
				}
				else if (height < 1080)
				{
					applyScale(scaleLarge);
				}
				else if (height < 1440)
				{
					applyScale(1.0f);
				}
				else
				{
					applyScale(scaleXLarge);
				}
			}
			else
			{
				applyScale(scaleSmall);
			}
		}

		if (dirtySize != 0)
		{
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				// Every emitter receives the values scaled from the first emitter.
				currentEmitter.getXScale().setHigh(sizeWidth);
				currentEmitter.getYScale().setHigh(sizeHeight);
			}
		}

		if (dirtyOffset != 0)
		{
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				currentEmitter.getVelocity().setHigh(spanX);
				currentEmitter.getVelocity().setLow(spanY);
			}
		}

		if (dirtyDepth != 0)
		{
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				currentEmitter.getGravity().setHigh(depthHigh);
				currentEmitter.getGravity().setLow(depth);
			}
		}

		if (running != wasRunning)
		{
			if (running)
			{
				tiltEffect = Actions.action(MoveToAction.class);
				tiltEffect.setX(0f);
				tiltEffect.setDuration(1f);

				// Three plays of the tilt move, repeated forever (count -1).
				com.badlogic.gdx.scenes.scene2d.actions.RepeatAction seq = Actions.action(com.badlogic.gdx.scenes.scene2d.actions.RepeatAction.class);
				seq.setCount(3);
				seq.setAction(tiltEffect);

				com.badlogic.gdx.scenes.scene2d.actions.RepeatAction loop = Actions.action(com.badlogic.gdx.scenes.scene2d.actions.RepeatAction.class);
				loop.setCount(-1);
				loop.setAction(seq);

				addAction(loop);
			}
			else
			{
				clearActions();
				setX(0f);
				setY(0f);
			}
		}

		if (screenWidth != lastWidth)
		{
			final int height = screenHeight;
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				// The spawn area covers the whole screen size.
				currentEmitter.getSpawnHeight().setHigh(height);
				currentEmitter.getSpawnHeight().setLow(height);

				currentEmitter.getSpawnWidth().setHigh(screenWidth);
				currentEmitter.getSpawnWidth().setLow(screenWidth);
			}
		}

		dirtyScale = 0;
		dirtySize = 0;
		dirtyOffset = 0;
		dirtyDepth = 0;
		wasRunning = running;
		lastWidth = screenWidth;
	}

	@Override
	public final synchronized void act(final float delta)
	{
		super.act(delta);
	}

	/**
	 * Stops the tilt polling and releases the effect.
	 */
	public final void dispose()
	{
		timer.cancel();
		builder.dispose();
	}

	@Override
	public final void draw(final Batch batch, final float parentAlpha)
	{
		float delta = Gdx.graphics.getDeltaTime();
		int mask = GLES20.GL_COLOR_BUFFER_BIT;
		GLES20.glClear(mask);
		// The effect's anchor is 30% across and 40% up the screen, plus the actor offset that the
		// tilt move changes.
		builder.setPosition(screenWidth * 0.3f + getX(), screenHeight * 0.4f + getY());
		builder.draw(batch, delta);
	}

	private void applyScale(final float scale)
	{
		// Takes the first emitter's maximum values and multiplies them by scale, truncating each
		// to an int.
		sizeWidth = (int) (currentEmitter.getXScale().getHighMax() * scale);
		sizeHeight = (int) (currentEmitter.getYScale().getHighMax() * scale);
		spanX = (int) (currentEmitter.getVelocity().getHighMax() * scale);
		spanY = (int) (currentEmitter.getVelocity().getLowMax() * scale);
		depth = (int) (currentEmitter.getGravity().getLowMax() * scale);
		depthHigh = (int) (currentEmitter.getGravity().getHighMax() * scale);
	}
}
