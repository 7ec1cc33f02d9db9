/*
 * Checks the tonal palettes that ChartLayout builds from a seed colour. Each tone is compared in
 * CIELAB space: the lightness must match the tone, and the hue angle must match the seed's. It
 * also checks the black and white ends, the low chroma of the secondary palette, and caching of
 * computed tones.
 */
package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;

public class ChartLayoutTest {

    private static double[] lab(int argb) {
        double[] lab = new double[3];
        ColorUtils.colorToLAB(argb, lab);
        return lab;
    }

    @Test
    public void tonesKeepTheSeedHueAndAreCachedOnce() {
        int seed = 0xFF3366CC;
        double[] seedLab = lab(seed);
        // The hue is the angle of the (a, b) pair in degrees.
        double seedHue = Math.toDegrees(Math.atan2(seedLab[2], seedLab[1]));
        ChartLayout palette = ChartLayout.create(seed);

        for (int tone : new int[] {30, 50, 70}) {
            double[] l = lab(palette.primary.valueAt(tone));
            assertEquals(tone, l[0], 1.0);
            assertEquals(seedHue, Math.toDegrees(Math.atan2(l[2], l[1])), 3.0);
        }
        assertEquals(0xFF000000, palette.primary.valueAt(0));
        assertEquals(0xFFFFFFFF, palette.primary.valueAt(100));
        // Secondary is the same hue at chroma 8.
        double[] s = lab(palette.secondary.valueAt(50));
        assertEquals(8.0, Math.hypot(s[1], s[2]), 1.0);

        int first = palette.primary.valueAt(40);
        assertEquals(first, palette.primary.valueAt(40));
        // Six distinct tones were asked for (30, 50, 70, 0, 100 and 40). The repeated 40 added no
        // entry.
        assertEquals(6, palette.primary.valueCache.size());
    }
}
