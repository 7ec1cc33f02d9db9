/*
 * Loads the particle effect that follows touches (f1.p, or f2.p for "Sky"), starts it, and scales
 * its emitters to the screen. getBuilder hands the effect to the wallpaper. The scale comes from
 * the width in portrait or the height in landscape.
 */
package alvetor;

import com.badlogic.gdx.Gdx;

import android.text.TextUtils;

public final class ParticleSetup
{
	// === Fields ===
	private com.badlogic.gdx.graphics.g2d.ParticleEffect effectBuilder;
	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.ParticleEmitter> emitters;
	private com.badlogic.gdx.graphics.g2d.ParticleEmitter emitter;

	private int scaledWidth;
	private int scaledHeight;
	private int scaledSpanX;
	private int scaledOffsetX;
	private int scaledOffsetY;

	private String[] particleFiles = new String[]{"f1.p"};


	public ParticleSetup(String particleName, int width, int height)
	{
		if (TextUtils.equals(particleName, "Sky"))
		{
			particleFiles = new String[]{"f2.p"};
		}

		effectBuilder = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
		effectBuilder.load(Gdx.files.internal("animal3d/particle/" + particleFiles[0]),
				Gdx.files.internal("animal3d/particle/"));

		emitters = effectBuilder.getEmitters();
		emitter = emitters.first();
		effectBuilder.start();

		// Stays 1 for a side of 1080–1439. For example, 720 gives 0.6 and 1440 gives 1.2.
		float scale = 1f;

		if (width < height)
		{
			if (width > 480)
			{
				if (width <= 720)
				{
					scale = 0.6f;
				}
				else if (width < 1080)
				{
					scale = 0.7f;
				}
				else if (width >= 1440)
				{
					scale = 1.2f;
				}
			}
			else
			{
				scale = 0.5f;
			}
		}
		else if (height > 480)
		{
			if (height <= 720)
			{
				scale = 0.6f;
			}
			else if (height < 1080)
			{
				scale = 0.7f;
			}
			else if (height >= 1440)
			{
				scale = 1.2f;
			}
		}
		else
		{
			scale = 0.5f;
		}

		// Scale, velocity and gravity limits come from the first emitter and are truncated to int.
		scaledWidth = (int) (emitter.getXScale().getHighMax() * scale);
		scaledHeight = (int) (emitter.getYScale().getHighMax() * scale);
		scaledSpanX = (int) (emitter.getVelocity().getHighMax() * scale);
		scaledOffsetX = (int) (emitter.getVelocity().getLowMax() * scale);
		scaledOffsetY = (int) (emitter.getGravity().getLowMax() * scale);

		final int scaledDepthHigh = (int) (emitter.getGravity().getHighMax() * scale);

		// Every emitter receives the same values taken from the first emitter.
		for (int i = 0, n = emitters.size; i < n; i++)
		{
			emitter = emitters.get(i);
			emitter.getXScale().setHigh(scaledWidth);
			emitter.getYScale().setHigh(scaledHeight);
			emitter.getVelocity().setHigh(scaledSpanX);
			emitter.getVelocity().setLow(scaledOffsetX);
			emitter.getGravity().setHigh(scaledDepthHigh);
			emitter.getGravity().setLow(scaledOffsetY);
		}
	}

	final com.badlogic.gdx.graphics.g2d.ParticleEffect getBuilder()
	{
		return effectBuilder;
	}
}
