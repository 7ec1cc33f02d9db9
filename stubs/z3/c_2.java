// Stand-in for Material's HCT colour (hue, chroma, tone), which material 1.6.0 holds only as a
// package-private class and no served package offers. It hands on to androidx.core's CIE L*a*b*
// (ColorUtils): tone is L*, chroma and hue are the length and angle of (a*, b*).
package z3;

import androidx.core.graphics.ColorUtils;

public final class c_2 {
    private final int argb;
    private final double hue;
    private final double chroma;

    private c_2(int argb) {
        this.argb = argb;
        double[] lab = new double[3];
        ColorUtils.colorToLAB(argb, lab);
        // Unlike Material's HCT, which takes hue and chroma from CAM16, these come from L*a*b*, so
        // the same colour gives other values.
        chroma = Math.hypot(lab[1], lab[2]);
        hue = (Math.toDegrees(Math.atan2(lab[2], lab[1])) + 360d) % 360d;
    }

    public static c_2 b(int argb) {
        return new c_2(argb);
    }

    /** The colour of that hue and tone, with the chroma asked or the most that sRGB shows there. */
    public static c_2 a(double hue, double chroma, double tone) {
        double fits = 0d;
        double over = chroma;
        if (inGamut(hue, chroma, tone)) {
            fits = chroma;
        } else {
            for (int i = 0; i < 20; i++) {
                double mid = (fits + over) / 2d;
                if (inGamut(hue, mid, tone)) {
                    fits = mid;
                } else {
                    over = mid;
                }
            }
        }
        double radians = Math.toRadians(hue);
        return new c_2(ColorUtils.LABToColor(tone, fits * Math.cos(radians), fits * Math.sin(radians)));
    }

    private static boolean inGamut(double hue, double chroma, double tone) {
        double radians = Math.toRadians(hue);
        double[] xyz = new double[3];
        ColorUtils.LABToXYZ(tone, chroma * Math.cos(radians), chroma * Math.sin(radians), xyz);
        double x = xyz[0] / 100d;
        double y = xyz[1] / 100d;
        double z = xyz[2] / 100d;
        // Linear sRGB from XYZ (D65); the colour shows when each channel is within [0, 1].
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        double bl = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        double e = 1e-6;
        return r >= -e && r <= 1 + e && g >= -e && g <= 1 + e && bl >= -e && bl <= 1 + e;
    }

    public double c() {
        return chroma;
    }

    public double d() {
        return hue;
    }

    public int e() {
        return argb;
    }
}
