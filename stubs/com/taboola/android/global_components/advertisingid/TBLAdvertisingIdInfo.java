// Stand-in for the ad SDK's advertising-id info, which the SDK fetches from the device's ad-id
// service. No such service runs here: the id is a random UUID made once per process, as that
// service makes one on first use. d() answers the id.
package com.taboola.android.global_components.advertisingid;

import java.util.UUID;

public final class TBLAdvertisingIdInfo {
    private final String advertisingId = UUID.randomUUID().toString();

    public String d() {
        return advertisingId;
    }
}
