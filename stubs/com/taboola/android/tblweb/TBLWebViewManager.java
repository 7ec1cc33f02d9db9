// Stand-in for the ad SDK's web view manager, the bridge into the ad page. There is no ad page
// here: each bridge event is written to the log.
package com.taboola.android.tblweb;

import com.taboola.android.utils.e_2;

public class TBLWebViewManager {

    public void emitTaboolaBridgeEvent(String name, String json) {
        e_2.a("TBLWebViewManager", "bridge event " + name + " " + json);
    }
}
