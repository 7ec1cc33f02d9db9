/*
 * Feeds events to TaboolaStoriesTracker and uses anonymous overrides of the web unit and its
 * manager to record what each event turns into. Without an attached unit, the same calls only
 * write logs.
 */
package app.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.tblweb.TBLWebUnit;
import com.taboola.android.tblweb.TBLWebViewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaboolaStoriesTrackerTest {

    @Test
    public void eventsGoToTheAttachedWebUnitAndItsManager() {
        List<String> seen = new ArrayList<>();
        TBLWebViewManager manager = new TBLWebViewManager() {
            @Override
            public void emitTaboolaBridgeEvent(String name, String json) {
                seen.add("bridge " + name + " " + json);
            }
        };
        TBLWebUnit webUnit = new TBLWebUnit(manager) {
            @Override
            public void sendABTestEvents(d6.a_2 event) {
                seen.add("ab " + event.name + " " + event.data);
            }

            @Override
            public void sendStoryStepEvents(d6.d event) {
                seen.add("step " + event.name + " " + event.data);
            }
        };
        TaboolaStoriesTracker tracker = new TaboolaStoriesTracker();
        // The tracker reaches the web unit through the classic unit that wraps it.
        tracker.attachUnit(new TBLClassicUnit(webUnit));

        tracker.sendCarouselClick("c7");
        tracker.sendStoryEvent("storyOpened");
        tracker.sendStoriesCloseEvent();
        tracker.sendStoriesVisibleEvent(3);

        // Carousel clicks and story events each produce an AB event and then a step event; close
        // and visible go to the manager's bridge as storiesEvent, with the visible index written
        // as the string 3.
        assertEquals(List.of(
                "ab carouselClick {\"id\":\"c7\"}",
                "step carouselClick {\"id\":\"c7\"}",
                "ab storyOpened null",
                "step storyOpened null",
                "bridge storiesEvent {\"event\":\"closed\"}",
                "bridge storiesEvent {\"event\":\"visible\",\"index\":\"3\"}"), seen);
    }

    @Test
    public void withoutAUnitEventsAreOnlyLogged() {
        ShadowLog.clear();
        TaboolaStoriesTracker tracker = new TaboolaStoriesTracker();
        tracker.sendCarouselClick("c7");
        tracker.sendStoriesCloseEvent();
        tracker.sendStoriesVisibleEvent(1);

        // The three calls write two entries under tag b, in this order, and nothing under the
        // manager's tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("b");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("Unable to send ABTestEvents"));
        assertTrue(logs.get(1).msg.startsWith("sendCarouselClickEvent was sent with id c7"));
        assertTrue(ShadowLog.getLogsForTag("TBLWebViewManager").isEmpty());
    }
}
