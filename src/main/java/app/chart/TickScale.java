package app.chart;

import java.util.HashMap;

import z3.c_2;

public final class TickScale {
    HashMap valueCache = new HashMap();

    double minValue;

    double maxValue;

    private TickScale(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public static final TickScale of(double minValue, double maxValue) {
        return new TickScale(minValue, maxValue);
    }

    /**
     * Computes each n once, then serves it from the cache; the map gains one entry per distinct n.
     */
    public final int valueAt(int n) {
        var value = (Integer) valueCache.get(n);
        if (value != null) {
            return value;
        } else {
            value = c_2.a(minValue, maxValue, n).e();
            valueCache.put(n, value);
            return value;
        }
    }

}
