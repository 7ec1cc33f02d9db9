/*
 * A particle whose respawn moves it to a random x and a y in the middle half of the world, gives
 * it a new drift speed, clears any tap push and restarts its fade from 0.
 */
package wallpaper.particles;


import util.AppUtils;

import java.util.Random;

final class RespawnParticle extends Particle
{
    @Override
    protected final void respawn()
    {
        Random random = new Random();
        super.position.x = random.nextFloat() * AppUtils.worldWidth;
        float nextFloat = random.nextFloat();
        float quarterHeight = AppUtils.worldHeight / 4.0f;
        super.position.y = quarterHeight * 2.0f * nextFloat + quarterHeight;
        // current is synced so that the lag path in animate mode starts from the new spot.
        super.current.x = super.position.x;
        super.current.y = super.position.y;
        float speedX = random.nextFloat() * 70.0f + 10.0f;
        float speedY = random.nextFloat() * 15.0f + 5.0f;
        super.speed.x = speedX;
        super.speed.y = speedY;
        super.origin.getClass();
        super.origin.x = super.speed.x;
        super.origin.y = super.speed.y;
        // Clearing velocity stops a tap push from carrying over to the new spot.
        super.velocity.x = 0.0f;
        super.velocity.y = 0.0f;
        super.alpha = (random.nextFloat() * 0.6f) + 0.4f;
        float targetAlpha = (random.nextFloat() * 0.4f) + 0.6f;
        float duration = (random.nextFloat() * 1.6f) + 0.4f;
        super.alpha = 0.0f;
        super.alphaStart = 0.0f;
        super.alphaEnd = targetAlpha;
        super.alphaDelta = targetAlpha - 0.0f;
        super.elapsed = 0.0f;
        super.lifetime = duration;
        super.recycle = true;
    }

    RespawnParticle(float x, float y, float width, float height)
    {
        super(x, y, width, height);
    }
}
