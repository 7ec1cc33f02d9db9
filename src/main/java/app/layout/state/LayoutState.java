/*
 * A poolable holder of layout constraints, anchor Values, sizes and mode numbers. obtainDefault
 * builds one shared default instance lazily and rebuilds it whenever Gdx.files differs from the
 * cached one. New instances and reset copy their fields from that default. copyFrom copies only
 * the Value and boxed fields. The float offsets, sizes, scales and translations, locked and
 * anchorMode are left untouched by it.
 */
package app.layout.state;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.Files;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.ui.Value;

public final class LayoutState<T extends Actor> implements com.badlogic.gdx.utils.Pool.Poolable {
    private static final Float DEFAULT_FLOAT = 0.0F;
    private static final Integer DEFAULT_INT_ZERO = 0;
    private static final Integer DEFAULT_INT_ONE = 1;
    /**
     * The same boxed object as DEFAULT_INT_ONE, so widthMode defaults to 1.
     */
    private static final Integer DEFAULT_PRIORITY = DEFAULT_INT_ONE;
    private static Files sCacheKey;
    private static LayoutState sInstance;

    Float widthValue;
    Float heightValue;
    Value topConstraint;
    Value rightConstraint;
    Value bottomConstraint;
    Value leftConstraint;
    Value horizontalCenterConstraint;
    Value verticalCenterConstraint;
    Value topAnchorState;
    Value startAnchorState;
    Value endAnchorState;
    Value bottomAnchorState;
    Value baselineState;
    Value centerXState;
    Value centerYState;
    Integer widthMode;
    Integer heightMode;
    Integer horizontalMode;
    Integer verticalMode;
    Boolean horizontalVisible;
    Boolean verticalVisible;
    float offsetX;
    float offsetY;
    float sizeX;
    float sizeY;
    float scaleX;
    float scaleY;
    float translationX;
    float translationY;
    boolean locked;
    /**
     * -1 is the starting value, and reset puts it back.
     */
    int anchorMode = -1;

    public LayoutState() {
        LayoutState state = obtainDefault();
        // obtainDefault returns null only during the very first build of the default, for the
        // instance it is creating, so that instance copies nothing.
        if (state != null) {
            copyFrom(state);
        }
    }

    public static LayoutState obtainDefault() {
        Files cached = sCacheKey;
        // Rebuild the shared defaults whenever the platform context changes
        if (cached == null || cached != Gdx.files) {
            // The cache key is stored before the default is constructed, so the nested
            // obtainDefault in the constructor returns the old sInstance instead of recursing; the
            // fields set below then overwrite whatever was copied.
            sCacheKey = Gdx.files;
            LayoutState state = new LayoutState<>();
            sInstance = state;
            state.leftConstraint = Value.minWidth;
            state.topConstraint = Value.minHeight;
            state.rightConstraint = Value.prefWidth;
            state.bottomConstraint = Value.prefHeight;
            state.horizontalCenterConstraint = Value.maxWidth;
            state.verticalCenterConstraint = Value.maxHeight;
            // All seven anchor states share the single Value.zero object.
            Value.Fixed none = Value.zero;
            state.startAnchorState = none;
            state.endAnchorState = none;
            state.topAnchorState = none;
            state.bottomAnchorState = none;
            state.baselineState = none;
            state.centerXState = none;
            state.centerYState = none;
            state.widthValue = DEFAULT_FLOAT;
            state.heightValue = DEFAULT_FLOAT;
            state.widthMode = DEFAULT_PRIORITY;
            state.heightMode = DEFAULT_INT_ZERO;
            state.horizontalMode = DEFAULT_INT_ZERO;
            state.verticalMode = DEFAULT_INT_ONE;
            // Visibility starts as null rather than true or false.
            state.horizontalVisible = null;
            state.verticalVisible = null;
        }
        return sInstance;
    }

    /**
     * Copies references only, so an instance shares its Value and boxed objects with the default
     * it came from.
     */
    final void copyFrom(LayoutState other) {
        leftConstraint = other.leftConstraint;
        topConstraint = other.topConstraint;
        rightConstraint = other.rightConstraint;
        bottomConstraint = other.bottomConstraint;
        horizontalCenterConstraint = other.horizontalCenterConstraint;
        verticalCenterConstraint = other.verticalCenterConstraint;
        startAnchorState = other.startAnchorState;
        endAnchorState = other.endAnchorState;
        topAnchorState = other.topAnchorState;
        bottomAnchorState = other.bottomAnchorState;
        baselineState = other.baselineState;
        centerXState = other.centerXState;
        centerYState = other.centerYState;
        widthValue = other.widthValue;
        heightValue = other.heightValue;
        widthMode = other.widthMode;
        heightMode = other.heightMode;
        horizontalMode = other.horizontalMode;
        verticalMode = other.verticalMode;
        horizontalVisible = other.horizontalVisible;
        verticalVisible = other.verticalVisible;
    }

    @Override
    public final void reset() {
        locked = false;
        anchorMode = -1;
        LayoutState defaultState = obtainDefault();
        copyFrom(defaultState);
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
