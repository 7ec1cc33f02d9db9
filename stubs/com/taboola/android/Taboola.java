// Stand-in for the ad SDK's entry point (com.taboola.android.Taboola), which no registry serves.
// Only getTaboolaImpl().getAdvertisingIdInfo() is called, by app.report.BaseReport.
package com.taboola.android;

import com.taboola.android.global_components.advertisingid.TBLAdvertisingIdInfo;

public final class Taboola {
    private static final Impl IMPL = new Impl();

    private Taboola() {
    }

    public static Impl getTaboolaImpl() {
        return IMPL;
    }

    /** The SDK's running instance; it holds the advertising-id info. */
    public static final class Impl {
        private final TBLAdvertisingIdInfo advertisingIdInfo = new TBLAdvertisingIdInfo();

        public TBLAdvertisingIdInfo getAdvertisingIdInfo() {
            return advertisingIdInfo;
        }
    }
}
