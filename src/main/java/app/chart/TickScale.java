package app.chart;

import java.util.HashMap;

import z3.c_2;

public final class TickScale {
    HashMap valueCache = new HashMap();

    double hue;

    double chroma;

    private TickScale(double hue, double chroma) {
        this.hue = hue;
        this.chroma = chroma;
    }

    public static final TickScale of(double hue, double chroma) {
        return new TickScale(hue, chroma);
    }

    /**
     * Computes each tone once, then serves it from the cache; the map gains one entry per distinct
     * tone.
     */
    public final int valueAt(int tone) {
        var value = (Integer) valueCache.get(tone);
        if (value != null) {
            return value;
        } else {
            value = c_2.a(hue, chroma, tone).e();
            valueCache.put(tone, value);
            return value;
        }
    }

}
