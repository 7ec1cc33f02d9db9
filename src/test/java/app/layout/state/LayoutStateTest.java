/*
 * Checks that LayoutState.obtainDefault returns one cached instance for the current Hosted setup,
 * that reset copies the default constraints into a state, and that building another Hosted makes
 * obtainDefault return a new instance.
 */
package app.layout.state;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.ui.Value;

import gdxhost.Hosted;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutStateTest {

    @Test
    public void defaultsAreSharedPerFilesAndRebuiltWhenTheFilesChange() throws Exception {
        // obtainDefault is called only after a Hosted has been built.
        new Hosted(app.gradient.GradientWallpaperService.class, 1000, 2000);
        LayoutState<?> defaults = LayoutState.obtainDefault();
        assertSame(defaults, LayoutState.obtainDefault());
        LayoutState<?> state = new LayoutState<>();
        state.leftConstraint = Value.zero;
        // reset overwrites the zero set just above with the default minWidth.
        state.reset();
        assertSame(Value.minWidth, state.leftConstraint);
        assertSame(Value.maxHeight, state.verticalCenterConstraint);
        assertSame(Value.zero, state.baselineState);

        new Hosted(app.gradient.GradientWallpaperService.class, 1000, 2000);
        assertNotSame(defaults, LayoutState.obtainDefault());
    }
}
