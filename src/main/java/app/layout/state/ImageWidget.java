/*
 * A scene2d widget that draws one texture stretched to the widget's bounds. The constructor wraps
 * the texture in a TextureRegionDrawable and sizes the widget to the texture's dimensions. Any
 * size change sets needsValidate. draw calls validate, which computes the scaled size and the
 * offsets once per change from the Scaling and the anchor bits, then draws with those values.
 * layout and pack are left empty, so validate does all the sizing work.
 */
package app.layout.state;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

public final class ImageWidget extends Widget {
    /**
     * Set by sizeChanged and cleared by validate, so the offsets are recomputed only after a size
     * change.
     */
    private boolean needsValidate = true;
    private Drawable drawable;
    private Scaling scaleType;
    private boolean validationEnabled = true;
    private float scaledWidth;
    private float scaledHeight;
    private float offsetX;
    private float offsetY;
    /**
     * Anchor bits read by validate: 8 puts the image at the left edge and 16 at the right, 4 at
     * the bottom and 2 at the top; any axis with neither bit set is centred, as with the default
     * 1.
     */
    private int anchorFlags = 1;

    public ImageWidget(Texture spriteFrame) {
        super();
        TextureRegionDrawable newDrawable = new TextureRegionDrawable(new TextureRegion(spriteFrame));
        Scaling defaultScaleType = Scaling.stretch;
        // drawable is still null here, so pref sizes read as 0, and the hierarchy is invalidated
        // only when the texture has a non-zero size.
        if (this.drawable != newDrawable) {
            if (this.getPrefWidth() != newDrawable.getMinWidth() || this.getPrefHeight() != newDrawable.getMinHeight()) {
                this.invalidateHierarchy();
            }
            this.drawable = newDrawable;
        }
        this.scaleType = defaultScaleType;
        this.anchorFlags = 1;
        // Sizing to the texture triggers sizeChanged, so the first draw runs a full validate.
        this.setSize(this.getPrefWidth(), this.getPrefHeight());
    }

    @Override
    public final float getPrefWidth() {
        Drawable current = this.drawable;
        return current != null ? current.getMinWidth() : 0.0f;
    }

    @Override
    public final float getPrefHeight() {
        Drawable current = this.drawable;
        return current != null ? current.getMinHeight() : 0.0f;
    }

    @Override
    public final void layout() {
    }

    @Override
    public final void pack() {
    }

    /**
     * A minimum size of 0 lets containers shrink the widget below its texture size.
     */
    @Override
    public final float getMinWidth() {
        return 0.0f;
    }

    @Override
    public final float getMinHeight() {
        return 0.0f;
    }

    @Override
    protected final void sizeChanged() {
        this.needsValidate = true;
    }

    @Override
    public final void invalidateHierarchy() {
        if (this.validationEnabled) {
            this.sizeChanged();
            Group parent = this.getParent();
            if (parent instanceof Layout) {
                ((Layout) parent).invalidateHierarchy();
            }
        }
    }

    @Override
    public final void validate() {
        if (this.validationEnabled && this.needsValidate) {
            this.needsValidate = false;
            Drawable current = this.drawable;
            if (current != null) {
                float drawableWidth = current.getMinWidth();
                float drawableHeight = this.drawable.getMinHeight();
                float anchorX = this.getWidth();
                float anchorY = this.getHeight();
                // Scaling.stretch returns the widget size itself; for example, a 64x32 texture in
                // a 100x50 widget gives a scaled size of 100x50 and offsets of 0.
                Vector2 offset = this.scaleType.apply(drawableWidth, drawableHeight, anchorX, anchorY);
                float offsetWidth = offset.x;
                this.scaledWidth = offsetWidth;
                float offsetHeight = offset.y;
                this.scaledHeight = offsetHeight;
                int flags = this.anchorFlags;
                if ((flags & 8) != 0) {
                    this.offsetX = 0.0f;
                } else {
                    if ((flags & 16) == 0) {
                        // When centred, the offset is half the spare space: a width of 100 and a
                        // scaled width of 60 give (50 - 30) = 20, truncated to an int.
                        anchorX /= 2.0f;
                        offsetWidth /= 2.0f;
                    }
                    this.offsetX = (int) (anchorX - offsetWidth);
                }
                if ((flags & 2) == 0) {
                    if ((flags & 4) != 0) {
                        this.offsetY = 0.0f;
                        // Returning early is fine because scaledWidth, scaledHeight and offsetX
                        // are already set.
                        return;
                    }
                    anchorY /= 2.0f;
                    offsetHeight /= 2.0f;
                }
                this.offsetY = (int) (anchorY - offsetHeight);
            }
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        this.validate();
        Color bounds = this.getColor();
        batch.setColor(bounds.r, bounds.g, bounds.b, bounds.a * parentAlpha);
        float baseX = this.getX();
        float baseY = this.getY();
        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        Drawable current = this.drawable;
        // The transform path is used only when the drawable supports it and the widget is scaled.
        // Passing the negative offsets as origin makes scale and rotation pivot on the widget's
        // own x and y.
        if (current instanceof TransformDrawable && (scaleX != 1.0f || scaleY != 1.0f)) {
            TransformDrawable scaled = (TransformDrawable) current;
            float offX = this.offsetX;
            float offY = this.offsetY;
            scaled.draw(batch, baseX + offX, baseY + offY, 0.0f - offX, 0.0f - offY, this.scaledWidth, this.scaledHeight, scaleX, scaleY, this.getRotation());
        } else if (current != null) {
            // Without a transform, scale only multiplies the drawn size, and rotation is not
            // applied.
            current.draw(batch, baseX + this.offsetX, baseY + this.offsetY, this.scaledWidth * scaleX, this.scaledHeight * scaleY);
        }
    }

    @Override
    public final String toString() {
        String name = ImageWidget.class.getName();
        // 46 is '.', so the package prefix is stripped; 36 is '$', and only a nested class name
        // gets the "Image " prefix.
        int lastIndexOf = name.lastIndexOf(46);
        if (lastIndexOf != -1) {
            lastIndexOf++;
            name = name.substring(lastIndexOf);
        }
        return (name.indexOf(36) != -1 ? "Image " : "") + name + ": " + this.drawable;
    }
}
