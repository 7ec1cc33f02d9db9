/*
 * Builds the primary and secondary TickScale from the int argb: c_2.b(argb) supplies the shared
 * hue value through its d(), and its c() supplies primary's chroma.
 */
package app.chart;

import z3.c_2;

public final class ChartLayout {

    public TickScale primary;

    public TickScale secondary;

    private ChartLayout(int argb) {
        var hct = c_2.b(argb);
        var hue = hct.d();
        // The chroma is never below 48, whatever the seed colour has.
        primary = TickScale.of(hue, Math.max(48d, hct.c()));

        TickScale.of(hue, 16);
        TickScale.of(hue + 60d, 24d);

        TickScale.of(hue, 4);
        // secondary keeps the same hue but has a fixed chroma of 8.
        secondary = TickScale.of(hue, 8);
        TickScale.of(25, 84);
    }

    public static ChartLayout create(int argb) {
        return new ChartLayout(argb);
    }

}
