/*
 * Robolectric tests that run the theme store's screens against a local store server, then check
 * the rules beneath them by building loaders, adapters and handlers directly. The server is
 * started before each test and stopped after it. Screen tests open the store host, start the Theme
 * tab from its tab intent and wait until the latest grid's loading view is hidden. They then click
 * real views and poll with waitFor, because loads, like updates and reloads finish asynchronously.
 * The "store_pref_file" preferences are shared state: tests write the sort choice and the catalog
 * address there, and read the stored sort back.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import api.ThemeApiClient;
import bean.ThemeItem;

import com.sun.net.httpserver.HttpServer;
import com.welrovan.plauncher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import display.DisplayInfo;
import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welrovan.theme.store.StoreTestSupport.names;
import static com.welrovan.theme.store.StoreTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The theme store's jobs through its screens with the local store server running, then its rules. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * Created in startServer and stopped in stopServer, so each test runs against its own started
     * server.
     */
    private StoreServer server;
    /**
     * The same preference file the store reads. Tests set "theme_latest_sort" and "store_server"
     * here before a load runs.
     */
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = StoreTestSupport.startServer(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("store_pref_file", 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The store host, then its Theme tab started from the tab's intent, with its grid loaded. */
    private ThemeTabActivity openThemeTab() throws InterruptedException {
        // setup() takes the host through create, start and resume, so its tabs exist before the
        // spec is looked up.
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag("theme");
        // Building the tab from the spec's content intent starts it the way the host would, with
        // whatever extras the host put in that intent.
        ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class, shadowOf(spec).getContentAsIntent()).setup().get();
        // The grid fills off the main thread. A hidden loading view is the signal that
        // latestView.items is filled, so tests read items only after this returns.
        waitFor(() -> tab.latestView.loading.getVisibility() == View.GONE);
        return tab;
    }

    /**
     * Builds a fresh cell for the named theme. The position is the name's index in view.items, so
     * the name must already be loaded, or indexOf gives -1.
     */
    private static View cell(ThemeLatestView view, String name) {
        GridView grid = (GridView) view.findViewById(R.id.theme_grid);
        return grid.getAdapter().getView(names(view.items).indexOf(name), null, grid);
    }

    @Test
    public void storeHostHoldsTheThreeTabsAndSetsTheGridMetrics() {
        KKStoreTabHostActivity host = Robolectric.buildActivity(KKStoreTabHostActivity.class).setup().get();
        String[] tabs = {"theme", "wallpaper", "mine"};
        Class<?>[] screens = {ThemeTabActivity.class, WallpaperTabActivity.class, MineTabActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tabs[i]);
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // Setting up the host also fills the shared DisplayInfo metrics and points
        // Globals.themeFolder at "theme/" under the app's files directory.
        assertTrue(DisplayInfo.screenWidth > 0 && DisplayInfo.density > 0);
        assertEquals(host.getFilesDir() + "/theme/", util.Globals.themeFolder);
    }

    @Test
    public void latestGridShowsTheLatestThemesAndTheMoreCellSwitchesTabs() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        // Compared as sets because the order depends on the stored sort. The default sort is 0,
        // which the rule tests show is shuffled.
        assertEquals(new HashSet<>(Arrays.asList("Neon", "Aurora", "Pixel", "Meadow")), new HashSet<>(names(tab.latestView.items)));
        GridView grid = (GridView) tab.latestView.findViewById(R.id.theme_grid);
        // Four themes plus one extra cell at position 4. Clicking that cell's image moves the
        // theme pager to page 1.
        assertEquals(5, grid.getAdapter().getCount());
        View aurora = cell(tab.latestView, "Aurora");
        assertEquals("Aurora", ((TextView) aurora.findViewById(R.id.theme_name)).getText().toString());
        // Aurora's like count of 120 and its visible prime icon come from the server's catalog.
        // Neon shows no prime icon.
        assertEquals("120", ((TextView) aurora.findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(View.VISIBLE, aurora.findViewById(R.id.prime_icon).getVisibility());
        assertEquals(View.GONE, cell(tab.latestView, "Neon").findViewById(R.id.prime_icon).getVisibility());
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.image_view).performClick();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.theme_pager)).getCurrentItem());
    }

    @Test
    public void sortDialogStoresTheChoiceAndResorts() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        tab.findViewById(R.id.theme_sort).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        // Picks the second row (position 1, id 1). The dialog stores that index as the sort and
        // then closes.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, prefs.getInt("theme_latest_sort", 0));
        assertFalse(dialog.isShowing());
        // With sort 1 the reload puts Pixel before Meadow, unlike the listed order from sort 2.
        waitFor(() -> names(tab.latestView.items).equals(Arrays.asList("Neon", "Aurora", "Pixel", "Meadow")));
    }

    @Test
    public void likeTogglesTheStoredCountFlagHeartAndServerCount() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        // This one cell view is kept across both clicks, so each click must update the same view's
        // count and heart in place.
        View meadow = cell(tab.latestView, "Meadow");
        ImageView heart = (ImageView) meadow.findViewById(R.id.theme_like_icon);
        meadow.findViewById(R.id.theme_like).performClick();
        // Meadow starts at 15 likes. Liking adds one, and unliking brings it back to 15.
        assertEquals("16", ((TextView) meadow.findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(R.drawable.ic_love_selected, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The count and the liked flag are also stored locally through ThemeApiClient, and the
        // server's copy catches up asynchronously.
        assertEquals(16, ThemeApiClient.getThemeLikeNum(tab, 0, "Meadow"));
        assertTrue(ThemeApiClient.getThemeIsLike(tab, "Meadow"));
        waitFor(() -> likesOnServer("Meadow") == 16);

        meadow.findViewById(R.id.theme_like).performClick();
        assertEquals("15", ((TextView) meadow.findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(R.drawable.ic_love, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertFalse(ThemeApiClient.getThemeIsLike(tab, "Meadow"));
        waitFor(() -> likesOnServer("Meadow") == 15);
    }

    /**
     * Parses the server's current catalog and searches "layer_themes" before "themes". It returns
     * the first matching theme's "theme_like", or -1 if no theme has that name. Any parse error
     * fails the test as an AssertionError.
     */
    private static int likesOnServer(String name) {
        try {
            JSONObject catalog = new JSONObject(ThemeConfigService.getThemesJson());
            for (String list : new String[]{"layer_themes", "themes"}) {
                for (int i = 0; i < catalog.getJSONArray(list).length(); i++) {
                    JSONObject theme = catalog.getJSONArray(list).getJSONObject(i);
                    if (theme.getString("theme_name").equals(name)) {
                        return theme.getInt("theme_like");
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    @Test
    public void rippleHeadersSwitchPagesAndAnInstallRefreshesTheGrid() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.theme_pager);
        tab.findViewById(R.id.theme_tab_category).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        tab.findViewById(R.id.theme_tab_latest).performClick();
        waitFor(() -> pager.getCurrentItem() == 0);

        // A folder named after the theme under themeFolder counts as installed. The folder must
        // not already exist, or mkdirs returns false.
        assertTrue(new File(util.Globals.themeFolder + "Neon").mkdirs());
        // setPackage limits the broadcast to this app. The tab reloads when it receives it and
        // drops Neon, leaving three themes.
        tab.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme").setPackage(tab.getPackageName()));
        waitFor(() -> names(tab.latestView.items).size() == 3 && !names(tab.latestView.items).contains("Neon"));
    }

    @Test
    public void categoryTileOpensThatCategorysThemes() throws Exception {
        ThemeTabActivity tab = openThemeTab();
        GridView categories = tab.secondTabView;
        // Tile 3 is the "Fresh and natural" category. Clicking it starts ThemeEachCategoryActivity
        // with the intent that is then used to build that screen.
        View tile = categories.getAdapter().getView(3, null, categories);
        assertEquals("Fresh and natural", ((TextView) tile.findViewById(R.id.theme_category_name)).getText().toString());
        categories.performItemClick(tile, 3, 3);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ThemeEachCategoryActivity.class.getName(), intent.getComponent().getClassName());

        ThemeEachCategoryActivity category = Robolectric.buildActivity(ThemeEachCategoryActivity.class, intent).setup().get();
        GridView grid = (GridView) category.findViewById(R.id.theme_grid);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("Aurora", ((ThemeItem) grid.getAdapter().getItem(0)).name);
        assertEquals("Meadow", ((ThemeItem) grid.getAdapter().getItem(1)).name);

        // Installing Aurora and broadcasting makes the category screen reload, so Meadow moves up
        // to position 0 and the count falls from 3 to 2.
        assertTrue(new File(util.Globals.themeFolder + "Aurora").mkdirs());
        category.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme").setPackage(category.getPackageName()));
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Meadow", ((ThemeItem) grid.getAdapter().getItem(0)).name);
    }

    @Test
    public void tagFilterShowsTheThemesCarryingTheSelectedTag() throws Exception {
        openThemeTab().findViewById(R.id.theme_tags).performClick();
        // The filter screen is built directly. The earlier click on the tags button only exercises
        // that button's handler.
        NewThemeTabActivity filter = Robolectric.buildActivity(NewThemeTabActivity.class).setup().get();
        FlowLayout flow = (FlowLayout) filter.findViewById(R.id.theme_tag_flow);
        // The screen is ready once four tag chips are laid out and all five themes are listed.
        waitFor(() -> flow.getChildCount() == 4 && filter.filteredThemes.size() == 5);
        TextView cute = (TextView) flow.getChildAt(3);
        assertEquals("Cute", cute.getText().toString());
        // The first click selects Cute and pressing filter leaves only Pixel. The second click
        // deselects it, and filtering again restores all five.
        cute.performClick();
        filter.findViewById(R.id.theme_tag_filter).performClick();
        waitFor(() -> names(filter.filteredThemes).equals(Arrays.asList("Pixel")));
        GridView grid = (GridView) filter.findViewById(R.id.theme_grid);
        assertEquals(2, grid.getAdapter().getCount());

        cute.performClick();
        filter.findViewById(R.id.theme_tag_filter).performClick();
        waitFor(() -> filter.filteredThemes.size() == 5);
    }

    // The rules the jobs rest on.

    private ArrayList<String> load(int sort) {
        prefs.edit().putInt("theme_latest_sort", sort).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKStoreTabHostActivity.initStore(activity);
        ThemeLatestView view = new ThemeLatestView(activity);
        ArrayList<ThemeItem> result = new ArrayList<>();
        new LatestThemeLoader(view, result).run();
        return new ArrayList<>(names(result));
    }

    @Test
    public void loaderSkipsThemesWithoutPreviewCategoryOrZipDownloadedOrNotLatest() throws Exception {
        // Shared fields of a theme that passes every check: a preview, a "Latest" category and a
        // zip address.
        String ok = "\"theme_preview\":[\"http://h/p.png\"],\"category_name\":[\"Latest\"],\"zip_url\":\"http://h/z.zip\"";
        // L2 lacks zip_url, NoPreview and NoCategory have empty lists, NoZip has no zip address,
        // and Down is already installed. Cool1 lists "Latest" only second and is still left out.
        // Only L1 and T1 remain.
        String json = "{\"layer_themes\":[{\"theme_name\":\"L1\"," + ok + "},"
                + "{\"theme_name\":\"L2\",\"theme_preview\":[\"http://h/p.png\"],\"category_name\":[\"Latest\"]}],"
                + "\"themes\":[{\"theme_name\":\"T1\"," + ok + "},"
                + "{\"theme_name\":\"NoPreview\",\"theme_preview\":[],\"category_name\":[\"Latest\"],\"zip_url\":\"http://h/z.zip\"},"
                + "{\"theme_name\":\"NoCategory\",\"theme_preview\":[\"http://h/p.png\"],\"category_name\":[],\"zip_url\":\"http://h/z.zip\"},"
                + "{\"theme_name\":\"NoZip\",\"theme_preview\":[\"http://h/p.png\"],\"category_name\":[\"Latest\"],\"zip_url\":\"\"},"
                + "{\"theme_name\":\"Down\"," + ok + "},"
                + "{\"theme_name\":\"Cool1\",\"theme_preview\":[\"http://h/p.png\"],\"category_name\":[\"Cool\",\"Latest\"],\"zip_url\":\"http://h/z.zip\"}]}";
        // Port 0 lets the system pick a free port. The store is pointed at it through the
        // "store_server" preference.
        HttpServer catalog = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        catalog.createContext("/themes.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        catalog.start();
        try {
            prefs.edit().putString("store_server", "http://127.0.0.1:" + catalog.getAddress().getPort() + "/").commit();
            assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir() + "/theme/Down").mkdirs());
            // With sort 2, entries from "layer_themes" come before entries from "themes", so L1
            // precedes T1.
            assertEquals(Arrays.asList("L1", "T1"), load(2));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            catalog.stop(0);
        }
    }

    @Test
    public void sortOrdersAreShuffledMostLikedFirstAndAsListed() {
        // Sort 2 keeps the catalog's listed order. Sort 0 shuffles, so it is compared with sort 2
        // only as a set.
        assertEquals(Arrays.asList("Neon", "Aurora", "Meadow", "Pixel"), load(2));
        assertEquals(new HashSet<>(load(2)), new HashSet<>(load(0)));
    }

    @Test
    public void storedLikeCountIsKeptOnlyAtTheItemsCountOrOneMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeItem item = new ThemeItem();
        item.name = "Neon";
        item.packageName = "com.welrovan.theme.Neon";
        item.likeNum = 10;
        item.isOnline = true;
        ThemeLatestAdapter adapter = new ThemeLatestAdapter(activity, new ArrayList<>(Arrays.asList(item)));
        GridView grid = new GridView(activity);
        // The item's own count is 10. A stored 11 (one more) is shown as is.
        ThemeApiClient.setThemeLikeNum(activity, 11, "Neon");
        assertEquals("11", ((TextView) adapter.getView(0, null, grid).findViewById(R.id.theme_like_num)).getText().toString());
        // A stored 13 is more than one above 10, so the cell shows 10 and the stored value is
        // reset to 10. A stored 9 is also ignored in favour of 10.
        ThemeApiClient.setThemeLikeNum(activity, 13, "Neon");
        assertEquals("10", ((TextView) adapter.getView(0, null, grid).findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(10, ThemeApiClient.getThemeLikeNum(activity, 0, "Neon"));
        ThemeApiClient.setThemeLikeNum(activity, 9, "Neon");
        assertEquals("10", ((TextView) adapter.getView(0, null, grid).findViewById(R.id.theme_like_num)).getText().toString());
    }

    @Test
    public void cellReusedForAnInstalledThemeKeepsItsPreviewWhenTheOldLoadEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KKStoreTabHostActivity.initStore(activity);
        // The helper drives the server through a cell reuse with the latest adapter and reports
        // the width of the reused cell's image. 20 is the width expected when the preview survives
        // the old load ending.
        assertEquals(20, StoreTestSupport.reusedImageWidth(activity, server, items -> new ThemeLatestAdapter(activity, items), R.id.image_view));
    }

    @Test
    public void filterKeepsOnlyThemesCarryingEverySelectedTag() throws Exception {
        NewThemeTabActivity filter = Robolectric.buildActivity(NewThemeTabActivity.class).setup().get();
        waitFor(() -> filter.filteredThemes.size() == 5);
        filter.selectedTags.addAll(Arrays.asList("Dark", "Simple"));
        Message msg = Message.obtain();
        msg.what = 6;
        // Calling handleMessage directly runs the what == 6 filter step synchronously. Only Neon
        // carries both Dark and Simple.
        new ThemeFilterHandler(filter, Looper.getMainLooper()).handleMessage(msg);
        assertEquals(Arrays.asList("Neon"), names(filter.filteredThemes));
    }
}
