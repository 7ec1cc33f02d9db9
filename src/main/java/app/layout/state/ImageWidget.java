package app.layout.state;

import graphics.SpriteFrame;
import graphics.Tint;

import math.Vec2;

import render.RenderBatch;
import render.SpriteRegion;

import scene.NodeGroup;
import scene.SceneNode;

import support.ScaleMode;

import ui.Layoutable;
import ui.Paintable;
import ui.RegionPaintable;
import ui.TransformPaintable;

/**
 * Draws one sprite frame scaled into its bounds; placement is computed lazily in validate.
 */
public final class ImageWidget extends SceneNode implements Layoutable {
    private boolean needsValidate = true;
    private Paintable drawable;
    private ScaleMode scaleType;
    private boolean validationEnabled = true;
    private float scaledWidth;
    private float scaledHeight;
    private float offsetX;
    private float offsetY;
    private int anchorFlags = 1;

    public ImageWidget(SpriteFrame spriteFrame) {
        super();
        RegionPaintable newDrawable = new RegionPaintable(new SpriteRegion(spriteFrame));
        ScaleMode defaultScaleType = ScaleMode.DEFAULT;
        // The drawable is still null here, so layout is invalidated only when the frame has a
        // non-zero size.
        if (this.drawable != newDrawable) {
            if (this.getPrefWidth() != newDrawable.getWidth() || this.getPrefHeight() != newDrawable.getHeight()) {
                this.invalidateLayout();
            }
            this.drawable = newDrawable;
        }
        this.scaleType = defaultScaleType;
        this.anchorFlags = 1;
        // Starts at the frame's own size.
        this.setSize(this.getPrefWidth(), this.getPrefHeight());
    }

    @Override
    public final float getPrefWidth() {
        Paintable current = this.drawable;
        return current != null ? current.getWidth() : 0.0f;
    }

    @Override
    public final float getPrefHeight() {
        Paintable current = this.drawable;
        return current != null ? current.getHeight() : 0.0f;
    }

    @Override
    public final void layout() {
    }

    @Override
    public final void pack() {
    }

    @Override
    public final float getMinWidth() {
        return 0.0f;
    }

    @Override
    public final float getMinHeight() {
        return 0.0f;
    }

    @Override
    protected final void onSizeChanged() {
        this.needsValidate = true;
    }

    @Override
    public final void invalidateLayout() {
        if (this.validationEnabled) {
            this.onSizeChanged();
            NodeGroup parent = this.getParent();
            if (parent instanceof Layoutable) {
                ((Layoutable) parent).invalidateLayout();
            }
        }
    }

    @Override
    public final void validate() {
        // Runs once per invalidation; the flag is cleared before the work.
        if (this.validationEnabled && this.needsValidate) {
            this.needsValidate = false;
            Paintable current = this.drawable;
            if (current != null) {
                float drawableWidth = current.getWidth();
                float drawableHeight = this.drawable.getHeight();
                float anchorX = this.getWidth();
                float anchorY = this.getHeight();
                Vec2 offset = this.scaleType.apply(drawableWidth, drawableHeight, anchorX, anchorY);
                float offsetWidth = offset.x;
                this.scaledWidth = offsetWidth;
                float offsetHeight = offset.y;
                this.scaledHeight = offsetHeight;
                int flags = this.anchorFlags;
                // Bit 8 gives offset 0, bit 16 the whole leftover width, otherwise half of it.
                // Example: width 100, scaled 60 gives 40 with bit 16, else 20.
                if ((flags & 8) != 0) {
                    this.offsetX = 0.0f;
                } else {
                    if ((flags & 16) == 0) {
                        anchorX /= 2.0f;
                        offsetWidth /= 2.0f;
                    }
                    // The int cast truncates, e.g. 20.5 becomes 20.
                    this.offsetX = (int) (anchorX - offsetWidth);
                }
                // Vertically, bit 2 takes the whole leftover height and bit 4 gives 0; otherwise
                // it is centred.
                if ((flags & 2) == 0) {
                    if ((flags & 4) != 0) {
                        this.offsetY = 0.0f;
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
    public final void draw(RenderBatch batch, float parentAlpha) {
        this.validate();
        Tint bounds = this.getTint();
        batch.setColor(bounds.red, bounds.green, bounds.blue, bounds.alpha * parentAlpha);
        float baseX = this.getX();
        float baseY = this.getY();
        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        Paintable current = this.drawable;
        // The transform path is used only when scaled. The negated offsets put the pivot at the
        // node position.
        if (current instanceof TransformPaintable && (scaleX != 1.0f || scaleY != 1.0f)) {
            TransformPaintable scaled = (TransformPaintable) current;
            float offX = this.offsetX;
            float offY = this.offsetY;
            scaled.draw(batch, baseX + offX, baseY + offY, 0.0f - offX, 0.0f - offY, this.scaledWidth, this.scaledHeight, scaleX, scaleY);
        } else if (current != null) {
            // Only the size is scaled here; the offsets are not.
            current.draw(batch, baseX + this.offsetX, baseY + this.offsetY, this.scaledWidth * scaleX, this.scaledHeight * scaleY);
        }
    }

    @Override
    public final String toString() {
        String name = ImageWidget.class.getName();
        // 46 is '.', so the package prefix is stripped.
        int lastIndexOf = name.lastIndexOf(46);
        if (lastIndexOf != -1) {
            lastIndexOf++;
            name = name.substring(lastIndexOf);
        }
        // 36 is '$'. ImageWidget is top-level, so no "Image " prefix is added.
        return (name.indexOf(36) != -1 ? "Image " : "") + name + ": " + this.drawable;
    }
}
