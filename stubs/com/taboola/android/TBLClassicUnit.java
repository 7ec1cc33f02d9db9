// Stand-in for the ad SDK's classic (feed/widget) unit, which the SDK builds and hands to
// app.stories.TaboolaStoriesTracker.attachUnit. It only holds its web unit, which may be null.
package com.taboola.android;

import com.taboola.android.tblweb.TBLWebUnit;

public class TBLClassicUnit {
    private final TBLWebUnit webUnit;

    public TBLClassicUnit(TBLWebUnit webUnit) {
        this.webUnit = webUnit;
    }

    public TBLWebUnit getTBLWebUnit() {
        return webUnit;
    }
}
