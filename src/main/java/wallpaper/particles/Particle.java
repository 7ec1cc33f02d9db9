/*
 * Per-particle state: drift speed, tap velocity with friction, an accelerometer lag spring, a
 * linear alpha fade with lifetime and recycling, color and scale. The constructor sets defaults
 * and then randomizes the particle in the same way as RespawnParticle.respawn, except for
 * position. checkOutOfBounds calls respawn when the particle leaves the world sideways or above
 * the top.
 */
package wallpaper.particles;


import util.AppUtils;

import java.util.Random;

import com.badlogic.gdx.math.Vector2;

public class Particle extends Sprite
{
    public Particle(float x, float y, float width, float height)
    {
        super(x, y, width, height);
        velocity = new Vector2();
        attraction = 2.0f;
        friction = 0.92f;
        lagPosition = new Vector2();
        stiffness = 10.0f;
        damping = 0.1f;
        recycle = false;
        red = 1.0f;
        green = 1.0f;
        blue = 1.0f;
        alpha = 1.0f;
        alphaStart = 1.0f;
        alphaEnd = 1.0f;
        alphaDelta = 0.0f;
        lifetime = 0.0f;
        elapsed = 0.0f;
        scale = 1.0f;
        target = new Vector2(x, y);
        current = new Vector2(x, y);
        origin = new Vector2(0.0f, 0.0f);
        halfSize = new Vector2(width / 2.0f, height / 2.0f);
        // the starting state is the one a respawn sets up
        RespawnParticle respawnParticle = (RespawnParticle) this;
        Random random = new Random();
        respawnParticle.current.set(respawnParticle.position);
        float speedX = random.nextFloat() * 70.0f + 10.0f;
        // Drift speeds are positive, x in [10, 80) and y in [5, 20), so particles move right and
        // up.
        float speedY = random.nextFloat() * 15.0f + 5.0f;
        respawnParticle.speed.x = speedX;
        respawnParticle.speed.y = speedY;
        respawnParticle.origin.getClass();
        respawnParticle.origin.x = respawnParticle.speed.x;
        respawnParticle.origin.y = respawnParticle.speed.y;
        // Stiffness is a whole number from 6 to 11; it scales how far gravity pulls the lag
        // position.
        respawnParticle.stiffness = (float) (random.nextInt(6) + 6);
        respawnParticle.alpha = (random.nextFloat() * 0.6f) + 0.4f;
        float targetAlpha = (random.nextFloat() * 0.4f) + 0.6f;
        // Each fade lasts between 0.4 and 2.0 seconds.
        float duration = (random.nextFloat() * 1.6f) + 0.4f;
        respawnParticle.alpha = 0.0f;
        respawnParticle.alphaStart = 0.0f;
        respawnParticle.alphaEnd = targetAlpha;
        respawnParticle.alphaDelta = targetAlpha - 0.0f;
        respawnParticle.elapsed = 0.0f;
        respawnParticle.lifetime = duration;
        respawnParticle.recycle = true;
    }

    protected final void checkOutOfBounds()
    {
        // The sideways margin is 1.5 half-widths; a 20-wide particle at scale 1 respawns once it
        // is more than 15 beyond either edge.
        if (position.x < (-(halfSize.x * scale * 1.5f)) || position.x > halfSize.x * scale * 1.5f + AppUtils.worldWidth)
        {
            respawn();
        }
        if (position.y > (halfSize.y * scale + AppUtils.worldHeight))
        {
            respawn();
        }
    }

    protected void respawn()
    {
        throw null;
    }

    float alpha;
    float alphaDelta;
    float alphaEnd;
    float alphaStart;
    float attraction;
    float blue;
    float damping;
    double angle;
    float elapsed;
    float friction;
    float green;
    float lifetime;
    boolean recycle;
    float red;
    Vector2 lagPosition;
    Vector2 velocity;
    float stiffness;
    float scale;
    final Vector2 halfSize;
    final Vector2 origin;
    final Vector2 current;
    final Vector2 target;
}
