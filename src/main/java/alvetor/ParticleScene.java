package alvetor;

import app.coroutines.AppUtils;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.android.billingclient.api.b0_2;
import com.badlogic.gdx.backends.android.h_2;

import java.util.Timer;
import java.util.TimerTask;

import render.RenderBatch;

/**
 * Scene node that draws a particle group whose position drifts with device tilt.
 */
public final class ParticleScene extends scenegraph.SceneNode
{
	// === Fields ===
	private render.ParticleGroup builder;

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
	 * -1 marks state as not yet applied, so the first refresh loads and scales. refresh sets all
	 * of them to 0 at its end.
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

	private float scaleSmall = 0.5f;
	private float scaleMedium = 0.6f;
	private float scaleLarge = 0.7f;
	private float scaleXLarge = 1.2f;

	private collections.SimpleArray<render.ParticleEffect> emitters;
	private render.ParticleEffect currentEmitter;
	private actions.MoveAction tiltEffect;

	private String[] particleFiles = {"p2.p"};

	private final TimerTask refreshTask = new RefreshTask();


	public ParticleScene(final String particleName)
	{
		if (TextUtils.equals(particleName, "Sky"))
		{
			particleFiles = new String[]{"p3.p"};
		}

		screenWidth = AppUtils.gdxAndroidView.getWidth();
		screenHeight = AppUtils.gdxAndroidView.getHeight();

		builder = new render.ParticleGroup();

		tiltEffect = b0_2.a(actions.MoveAction.class);
		tiltEffect.setPositionX(0f);
		tiltEffect.setDuration(1f);

		// Polls tilt every 200 ms after a one-second delay, on the Timer's own thread rather than
		// the render thread.
		new Timer().schedule(refreshTask, 1000, 200);

		refresh();
	}

	final class RefreshTask extends TimerTask
	{
		@Override
		public final void run()
		{
			if (running)
			{
				applyTilt(ParticleScene.this);
			}
		}
	}

	static void applyTilt(ParticleScene scene)
	{
		if (scene.running)
		{
			scene.prevTiltX = scene.tiltX;
			scene.prevTiltY = scene.tiltY;
			scene.tiltX = ((h_2) AppUtils.coroutineDispatcher).c();
			scene.tiltY = ((h_2) AppUtils.coroutineDispatcher).d();

			scene.deltaX = Math.abs(scene.tiltX - scene.prevTiltX);
			scene.deltaY = Math.abs(scene.tiltY - scene.prevTiltY);

			// Changes under 0.3 on both axes are ignored. An axis that jumped 10 or more keeps its
			// old amount.
			if (scene.deltaX >= 0.3f || scene.deltaY >= 0.3f)
			{
				if (scene.deltaX >= 0.3f && scene.deltaX < 10.0f)
				{
					// Amount is 1.5% of screen width per tilt unit: width 1080 and tilt 5 give 81.
					scene.tiltEffect.setAmountX(scene.screenWidth * 0.15f / 10.0f * scene.tiltX);
				}

				if (scene.deltaY >= 0.3f && scene.deltaY < 10.0f)
				{
					scene.tiltEffect.setAmountY(scene.screenHeight * 0.15f / 10.0f * scene.tiltY);
				}

				scene.tiltEffect.setDuration(0.2f);
				scene.tiltEffect.restart();
			}
		}
	}

	public final void refresh()
	{
		screenWidth = AppUtils.gdxAndroidView.getWidth();
		screenHeight = AppUtils.gdxAndroidView.getHeight();
		running = true;

		// Only the first call reloads the effect file and recomputes scaled sizes. Later calls
		// reuse them.
		if (dirtyScale != 0)
		{
			final int width = screenWidth;
			final int height = screenHeight;

			builder.load(AppUtils.continuationState.internal("animal3d/particle/" + particleFiles[0]),
					AppUtils.continuationState.internal("animal3d/particle/"));

			emitters = builder.getEmitters();
			currentEmitter = emitters.first();

			dirtyScale = -1;
			dirtySize = -1;
			dirtyOffset = -1;
			dirtyDepth = -1;
			// Zero forces the spawn area update below even when the width is unchanged.
			lastWidth = 0;

			// Same size buckets as ParticleSetup, with 1080 to 1439 stated as 1.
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
				currentEmitter.setSizeWidth(sizeWidth);
				currentEmitter.setSizeHeight(sizeHeight);
			}
		}

		if (dirtyOffset != 0)
		{
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				currentEmitter.getSpan().setHigh(spanX);
				currentEmitter.getSpan().setLow(spanY);
			}
		}

		if (dirtyDepth != 0)
		{
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				currentEmitter.getDepth().setHigh(depth);
				currentEmitter.getDepth().setLow(depth);
			}
		}

		// refresh always sets running, so this chain is built only on the first call. It replaces
		// tiltEffect, so the timer then edits the action that is actually attached.
		if (running != wasRunning)
		{
			if (running)
			{
				tiltEffect = b0_2.a(actions.MoveAction.class);
				tiltEffect.setPositionX(0f);
				tiltEffect.setDuration(1f);

				actions.LoopAction seq = b0_2.a(actions.LoopAction.class);
				seq.setCount(3);
				seq.setAction(tiltEffect);

				actions.LoopAction loop = b0_2.a(actions.LoopAction.class);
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

		// Spawn area is pinned to the full screen size whenever the width changes.
		if (screenWidth != lastWidth)
		{
			final int height = screenHeight;
			for (int i = 0, n = emitters.size; i < n; i++)
			{
				currentEmitter = emitters.get(i);
				currentEmitter.getSpawnHeight().setUpper(height);
				currentEmitter.getSpawnHeight().setLower(height);

				currentEmitter.getSpawnWidth().setUpper(screenWidth);
				currentEmitter.getSpawnWidth().setLower(screenWidth);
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
	public final void draw(final RenderBatch batch, final float parentAlpha)
	{
		float delta = AppUtils.gdxAndroidView.getDeltaTime();
		int mask = GLES20.GL_COLOR_BUFFER_BIT;
		GLES20.glClear(mask);
		// Anchors the group at 30% width and 40% height, plus the node offset the tilt actions
		// produce. 1080x1920 gives (324, 768) at rest.
		builder.setPosition(screenWidth * 0.3f + getX(), screenHeight * 0.4f + getY());
		builder.draw(batch, delta);
	}

	/**
	 * Reads from currentEmitter, which is the first emitter right after loading. The int cast
	 * truncates.
	 */
	private void applyScale(final float scale)
	{
		sizeWidth = (int) (currentEmitter.getSizeWidth() * scale);
		sizeHeight = (int) (currentEmitter.getSizeHeight() * scale);
		spanX = (int) (currentEmitter.getSpan().getHigh() * scale);
		spanY = (int) (currentEmitter.getSpan().getLow() * scale);
		depth = (int) (currentEmitter.getDepth().getLow() * scale);
		currentEmitter.getDepth().getHigh();
	}
}
