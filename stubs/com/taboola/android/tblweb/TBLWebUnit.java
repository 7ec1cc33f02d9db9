// Stand-in for the ad SDK's web unit, the page that shows the ads. There is no ad page here: the
// events it is handed are written to the log. It holds its web view manager, which may be null.
package com.taboola.android.tblweb;

import com.taboola.android.utils.e_2;

import d6.a_2;
import d6.d;

public class TBLWebUnit {
    private final TBLWebViewManager webViewManager;

    public TBLWebUnit(TBLWebViewManager webViewManager) {
        this.webViewManager = webViewManager;
    }

    public void sendABTestEvents(a_2 event) {
        e_2.a("TBLWebUnit", "A/B test event " + event.name + " " + event.data);
    }

    public void sendStoryStepEvents(d event) {
        e_2.a("TBLWebUnit", "story step event " + event.name + " " + event.data);
    }

    public TBLWebViewManager getWebViewManager() {
        return webViewManager;
    }
}
