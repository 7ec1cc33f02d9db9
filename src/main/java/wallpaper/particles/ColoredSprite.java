/*
 * A background sprite that stores a tint, its size and a target origin, and draws a texture region
 * stretched over its bounds using that tint.
 */
package wallpaper.particles;

import android.graphics.Color;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class ColoredSprite extends Sprite
{

    public ColoredSprite(float x, float y, float width, float height)
    {
        super(x, y, width, height);
        offset = 1.0f;
        red = 1.0f;
        green = 1.0f;
        blue = 1.0f;
        alpha = 1.0f;
        dimensions = new Vector2(width, height);
        origin = new Vector2(x, y);
    }

    public final void draw(SpriteBatch renderBatch, TextureRegion textureRegion)
    {
        renderBatch.setColor(red, green, blue, alpha);
        renderBatch.draw(textureRegion, position.x, position.y, bounds.width, bounds.height);
        // Resets the batch color to white so later draws in the same batch are not tinted.
        renderBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final void setColor(int i)
    {
        // Reads the red, green and blue channels of a packed color int and scales them to 0..1;
        // alpha stays 1.
        red = (float) Color.red(i) / 255.0f;
        green = (float) Color.green(i) / 255.0f;
        blue = (float) Color.blue(i) / 255.0f;
    }

    /**
     * Subtracted from horizontal offsets in the wallpaper; it is 1 here and render sets it to 0.
     */
    float offset;
    private float red;
    private float green;
    private float blue;
    private float alpha;
    Vector2 trackSize;
    final Vector2 dimensions;
    final Vector2 origin;
}
