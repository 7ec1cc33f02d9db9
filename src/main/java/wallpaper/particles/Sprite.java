/*
 * A base sprite with a size, a position, a drift speed and a bounds rectangle built around the
 * given point.
 */
package wallpaper.particles;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Sprite
{
    public float height;
    public final Rectangle bounds;
    public final Vector2 position;
    public final Vector2 speed;
    public float width;

    public Sprite(float x, float y, float width, float height)
    {
        this.width = width;
        this.height = height;
        position = new Vector2(x, y);
        // bounds treats (x, y) as its center, while position keeps (x, y) unchanged.
        bounds = new Rectangle(x - (width / 2.0f), y - (height / 2.0f), width, height);
        speed = new Vector2();
        new Vector2();
    }
}
