/*
 * Tests FavoriteStore against the Robolectric application. Each test first clears the shared
 * instance by reflection, then opens a fresh store through store(), which also waits for its
 * initial load. Launches are queued as DeferredCall tasks on BackgroundTasks, and drain() lets
 * them and their main-thread follow-ups finish before anything is asserted. Counter listeners
 * tally each kind of change callback. The assertions read the store's lists ordered by count, by
 * recency and by install state, and the last test sorts items directly with the comparator
 * classes.
 */
package favorites;

import android.content.ComponentName;
import android.os.Looper;

import com.p.launcher.AppInfo;

import common.BackgroundTasks;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {
    private static final ComponentName A = new ComponentName("com.a", "com.a.Main");
    private static final ComponentName B = new ComponentName("com.b", "com.b.Main");

    /** Drops the shared store, so the next getInstance opens this test's database. */
    public static void reset() throws Exception {
        // The field is looked up by name, so renaming the singleton field in FavoriteStore makes
        // every test here fail with NoSuchFieldException.
        Field instance = FavoriteStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the background thread finish its queue and the main thread run what it posted. */
    public static void drain() throws Exception {
        // One round covers only work queued before it. Repeating three times lets main-thread
        // callbacks that queue more background work, and whatever that work posts back, also
        // finish.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // The latch is released by the completion callback of an empty task, so the wait ends
            // once the queue has reached this task. If that takes more than ten seconds the
            // assertion fails rather than hanging the run.
            BackgroundTasks.execute(() -> { }, s -> done.countDown());
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Runs whatever has been posted to the main looper; under Robolectric those posted
            // tasks, such as listener callbacks, stay pending until the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static FavoriteStore store() throws Exception {
        // Because reset() cleared the field, getInstance builds a new store here, and the drain
        // that follows lets its load complete before the store is used.
        FavoriteStore store = FavoriteStore.getInstance(RuntimeEnvironment.getApplication());
        drain();
        return store;
    }

    /**
     * Takes a raw List so it accepts any of the store's getters; each element is cast to
     * FavoriteItem, so a list holding another type throws ClassCastException.
     */
    private static List<ComponentName> names(List items) {
        List<ComponentName> names = new ArrayList<>();
        for (Object o : items) {
            names.add(((FavoriteStore.FavoriteItem) o).componentName);
        }
        return names;
    }

    /**
     * Keeps install and recent notifications apart, so a test can check exactly how many of each
     * kind a single step caused.
     */
    private static final class Counter implements FavoriteStore.ChangeListener {
        final AtomicInteger install = new AtomicInteger();
        final AtomicInteger recent = new AtomicInteger();

        @Override
        public void onAppInstallChange() {
            install.incrementAndGet();
        }

        @Override
        public void onRecentChange() {
            recent.incrementAndGet();
        }
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void launchesInsertThenCountAndSurviveAReloadFromTheTable() throws Exception {
        FavoriteStore store = store();
        // Code 0 with a component records one launch. The order A, B, B leaves B with count 2 and
        // A with count 1.
        BackgroundTasks.execute(new DeferredCall(0, store, A), null);
        BackgroundTasks.execute(new DeferredCall(0, store, B), null);
        BackgroundTasks.execute(new DeferredCall(0, store, B), null);
        drain();
        // Higher counts come first, so B (2) precedes A (1).
        assertEquals(Arrays.asList(B, A), names(store.getInstalledByCount()));
        assertEquals(2, store.getInstalledByCount().get(0).count);

        // Clearing the singleton and opening again makes the store load from its table, which
        // shows the counts were stored there and not only in memory.
        reset();
        FavoriteStore reloaded = store();
        assertEquals(Arrays.asList(B, A), names(reloaded.getInstalledByCount()));
        assertEquals(2, reloaded.getInstalledByCount().get(0).count);
    }

    @Test
    public void updateInstalledMarksNewAndHeldItemsAndSkipsUnequalLists() throws Exception {
        FavoriteStore store = store();
        Counter counter = new Counter();
        store.addListener(counter);
        BackgroundTasks.execute(new DeferredCall(0, store, A), null);
        drain();

        // Both components are passed with two values, both zero. Afterwards neither is listed as
        // installed, and both are listed as uninstalled.
        store.updateInstalled(new ArrayList<>(Arrays.asList(A, B)), new ArrayList<>(Arrays.asList(0L, 0L)));
        drain();
        assertTrue(store.getInstalledByCount().isEmpty());
        // A counts its launch and this update, B only the update: lower count first.
        assertEquals(Arrays.asList(B, A), names(store.getUninstalledByRecent()));
        // The listener was added before A's launch, so one notification comes from that launch and
        // one from this update.
        assertEquals(2, counter.install.get());

        // Two names but only one value: the lists must stay as they were (installed still empty),
        // yet listeners are notified once more, taking the count to 3.
        store.updateInstalled(new ArrayList<>(Arrays.asList(A, B)), new ArrayList<>(Collections.singletonList(1L)));
        drain();
        assertTrue(store.getInstalledByCount().isEmpty());
        assertEquals(3, counter.install.get());
    }

    @Test
    public void removePackagesDropsRowsAndItemsThenNotifies() throws Exception {
        FavoriteStore store = store();
        BackgroundTasks.execute(new DeferredCall(0, store, A), null);
        BackgroundTasks.execute(new DeferredCall(0, store, B), null);
        drain();
        Counter counter = new Counter();
        store.addListener(counter);

        // removePackages is static and acts at once: the assertions follow with no drain. The
        // listener was added after the launches, so both counts start from zero and each rises to
        // one.
        FavoriteStore.removePackages(store, new ArrayList<>(Collections.singletonList("com.a")));
        assertEquals(Collections.singletonList(B), names(store.getInstalledByRecent()));
        assertEquals(1, counter.recent.get());
        assertEquals(1, counter.install.get());

        // Code 2 with no component is run directly on this thread. The installed list must stay
        // unchanged, while one more recent-change notification arrives.
        new DeferredCall(2, store, null).run();
        assertEquals(Collections.singletonList(B), names(store.getInstalledByRecent()));
        assertEquals(2, counter.recent.get());
    }

    @Test
    public void comparatorsOrderByCountRecencyAndInstallTimeWithNullsFirst() {
        // Items are built without a store: often has count 5 and last access 200, rareOld has 1
        // and 100, rareNew has 1 and 300.
        FavoriteStore.FavoriteItem often = item(A, 5, 200);
        FavoriteStore.FavoriteItem rareOld = item(B, 1, 100);
        FavoriteStore.FavoriteItem rareNew = item(new ComponentName("com.c", "com.c.Main"), 1, 300);
        List<FavoriteStore.FavoriteItem> list = new ArrayList<>(Arrays.asList(rareOld, null, often, rareNew));

        // ItemComparator(0) puts null first, then higher count, then later access on a tie: often,
        // rareNew, rareOld.
        Collections.sort(list, new ItemComparator(0));
        assertEquals(Arrays.asList(null, often, rareNew, rareOld), list);
        // UsageComparator puts null first, then lower count, then later access on a tie: rareNew
        // (1, 300), rareOld (1, 100), often (5).
        Collections.sort(list, new UsageComparator());
        assertEquals(Arrays.asList(null, rareNew, rareOld, often), list);
        // LastAccessComparator puts null first, then newest access: 300, 200, 100.
        Collections.sort(list, new LastAccessComparator());
        assertEquals(Arrays.asList(null, rareNew, often, rareOld), list);

        // ItemComparator(1) orders AppInfo by the value passed third, larger first, so 20 comes
        // before 10. A null on the left compares as smaller, giving -1.
        AppInfo old = new AppInfo("old", A, 10);
        AppInfo fresh = new AppInfo("new", B, 20);
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(old, fresh));
        Collections.sort(apps, new ItemComparator(1));
        assertEquals(Arrays.asList(fresh, old), apps);
        assertEquals(-1, new ItemComparator(1).compare(null, fresh));
    }

    private static FavoriteStore.FavoriteItem item(ComponentName cn, int count, long lastAccess) {
        FavoriteStore.FavoriteItem item = new FavoriteStore.FavoriteItem(cn);
        item.count = count;
        item.lastAccess = lastAccess;
        return item;
    }
}
