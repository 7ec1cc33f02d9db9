package app.chart;

import z3.c_2;

public final class ChartLayout {

    public TickScale primary;

    public TickScale secondary;

    private ChartLayout(int density) {
        var calc = c_2.b(density);
        var x = calc.d();
        // The upper bound is never below 48, whatever the calculator returns for this density.
        primary = TickScale.of(x, Math.max(48d, calc.c()));

        TickScale.of(x, 16);
        TickScale.of(x + 60d, 24d);

        TickScale.of(x, 4);
        secondary = TickScale.of(x, 8);
        TickScale.of(25, 84);
    }

    public static ChartLayout create(int density) {
        return new ChartLayout(density);
    }

}
