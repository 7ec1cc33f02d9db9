/*
 * Sends story events to a web unit set by attachUnit. Carousel clicks and named story events go
 * through sendEvents as an A/B-test event plus a story-step event. Close and visible notices are
 * emitted as "storiesEvent" bridge events on the unit's web view manager. Until attachUnit stores
 * a non-null unit, sendEvents only passes a notice to e_2.a and the bridge methods send nothing.
 * Errors in building JSON or sending are caught and passed to e_2.b, so the four send methods do
 * not throw.
 */
package app.stories;

import androidx.annotation.Nullable;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.tblweb.TBLWebUnit;
import com.taboola.android.tblweb.TBLWebViewManager;
import com.taboola.android.utils.e_2;

import d6.d;

import org.json.JSONObject;

/**
 * Tracks all stories-related events: carousel clicks, close/visible
 * notifications, A/B tests, and story steps.
 */
public final class TaboolaStoriesTracker {

    @Nullable
    private TBLWebUnit webUnit;
    /**
     * attachUnit replaces this only when the new web unit is non-null.
     */
    @Nullable
    private TBLWebViewManager webViewManager;

    public final void sendCarouselClick(String carouselId) {
        try {
            // One-key payload: for example, id "c1" gives {"id":"c1"}, and the same string goes
            // into both events.
            JSONObject json = new JSONObject();
            json.put("id", carouselId);
            String payload = json.toString();
            sendEvents(new d6.a_2("carouselClick", payload), new d("carouselClick", payload));
            e_2.a("b", String.format("sendCarouselClickEvent was sent with id %s (Story steps and A/B tests)", carouselId));
        } catch (Throwable e) {
            e_2.b("b", String.format("sendClickEvent, Failed to create event data or sending data, message - %s", e.getLocalizedMessage()));
        }
    }

    public final void sendStoryEvent(String event) {
        try {
            // Both events carry a null payload.
            sendEvents(new d6.a_2(event, null), new d(event, null));
            e_2.a("b", String.format("%s event was sent (Story steps and A/B tests)", event));
        } catch (Throwable e) {
            e_2.b("b", String.format("sendStoryEvent, Failed to create event data or sending data, message - %s", e.getLocalizedMessage()));
        }
    }

    private void sendEvents(d6.a_2 aBTestEvent, d storyStepEvent) {
        if (this.webUnit != null) {
            // If the first send throws, the second is skipped and the caller's catch reports the
            // error.
            this.webUnit.sendABTestEvents(aBTestEvent);
            this.webUnit.sendStoryStepEvents(storyStepEvent);
            return;
        }
        e_2.a("b", "Unable to send ABTestEvents and StoryStepEvents, because tblWebUnit is null");
    }

    public final void attachUnit(TBLClassicUnit unit) {
        this.webUnit = unit.getTBLWebUnit();
        if (this.webUnit != null) {
            this.webViewManager = this.webUnit.getWebViewManager();
        }
    }

    public final void sendStoriesCloseEvent() {
        // The JSON is built even when no manager is attached; in that case nothing is emitted.
        JSONObject json = new JSONObject();
        try {
            json.put("event", "closed");
            if (this.webViewManager != null) {
                this.webViewManager.emitTaboolaBridgeEvent("storiesEvent", json.toString());
                e_2.a("b", "storiesCloseEvent was sent");
            }
        } catch (Throwable e) {
            e_2.b("b", String.format("storiesCloseEvent : %s", e.getLocalizedMessage()));
        }
    }

    public final void sendStoriesVisibleEvent(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "visible");
            // The index goes out as a string: for example, 3 gives
            // {"event":"visible","index":"3"}.
            json.put("index", String.valueOf(index));
            if (this.webViewManager != null) {
                this.webViewManager.emitTaboolaBridgeEvent("storiesEvent", json.toString());
                e_2.a("b", String.format("storiesVisibleEvent was sent with index %s", index));
            }
        } catch (Throwable e) {
            e_2.b("b", String.format("storiesVisibleEvent : %s", e.getLocalizedMessage()));
        }
    }
}
