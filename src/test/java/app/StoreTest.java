/*
 * Runs the store screens end to end under Robolectric against the backend that TestBackend signs
 * into. The tests cover the filterable list, the category tabs and grid, the detail screen and its
 * actions, the map with its linked cards, and the repository's queries. Most tests reach the entry
 * screen through openStores(), which clicks through the launcher as a user would. Because replies
 * arrive on other threads, the tests then wait with TestBackend.await. Tests that need other data
 * first write a changed copy of the seed with seed(), and restore() resets the shared list mode
 * and the system properties after each test.
 */
package app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.maxwon.mobile.module.common.R;
import com.maxwon.mobile.module.common.activities.StoreMapActivity;
import com.maxwon.mobile.module.common.models.MaxResponse;
import com.maxwon.mobile.module.store.activities.StoreDetailActivity;
import com.maxwon.mobile.module.store.models.Store;
import com.maxwon.mobile.module.store.models.StoreCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import app.screen.LauncherActivity;
import app.screen.StoreEntryActivity;
import app.store2.StoreRepository;
import storeres.IntegerRes;

import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class StoreTest {

    /**
     * This is a static that categoryModeTabsPagesAndGrid overwrites, so its value at construction
     * is kept here for restore().
     */
    private final int listMode = IntegerRes.storeListMode;

    /**
     * It runs after every test, even a failing one. Without it, the changed list mode and the seed
     * or location properties would leak into the tests that follow.
     */
    @After
    public void restore() {
        IntegerRes.storeListMode = listMode;
        System.clearProperty("amap.location");
        System.clearProperty("backend.seed");
    }

    @Test
    public void filterModeListsNarrowsAndOpensDetail() throws Exception {
        StoreEntryActivity a = openStores();
        ListView list = a.findViewById(R.id.store_list);
        // Each row is its visible texts joined with '|'. A store with two numbers shows the first
        // one with a count, and a store with none shows "No phone".
        assertEquals(Arrays.asList("朝阳店|010-11111111 (2 numbers)|北京市朝阳区建国路1号", "浦东店|021-33333333|上海市浦东新区世纪大道2号",
                "南山店|No phone|深圳市南山区科技园3号"), rows(list).subList(0, 3));
        a.findViewById(R.id.store_region_tab).performClick();
        assertTrue(a.findViewById(R.id.store_filter_popup).isShown());
        // The region popup starts with an "All regions" row and then lists the regions in the
        // order the assertion gives.
        assertEquals(Arrays.asList("All regions", "北京市", "上海市", "广东省", "香港特別行政區", "台湾省"), rows(a.findViewById(R.id.store_filter_list)));
        pick(a, R.id.store_region_tab, "广东省");
        assertEquals(Arrays.asList("南山店", "天河店"), names(list));
        pick(a, R.id.store_city_tab, "深圳市");
        assertEquals(Arrays.asList("南山店"), names(list));
        pick(a, R.id.store_district_tab, "福田区");
        // If no store matches region, city and district together, the list is replaced by the
        // empty view.
        assertTrue(a.findViewById(R.id.store_empty).isShown());
        // Going back to "All regions" brings back all 6 stores, even though a city and a district
        // were picked. Picking a region therefore drops the narrower filters too.
        pick(a, R.id.store_region_tab, "All regions");
        assertEquals(6, names(list).size());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("id"));
        assertEquals("朝阳店", next.getStringExtra("title"));
    }

    // The true-address rule for municipalities, Taiwan and the special regions
    @Test
    public void filterAddressRules() throws Exception {
        StoreEntryActivity a = openStores();
        ListView list = a.findViewById(R.id.store_list);
        // For 北京市 the district tab is used directly after the region; no city is picked.
        pick(a, R.id.store_region_tab, "北京市");
        assertEquals(Arrays.asList("朝阳店"), names(list));
        pick(a, R.id.store_district_tab, "朝阳区");
        assertEquals(Arrays.asList("朝阳店"), names(list));
        pick(a, R.id.store_district_tab, "海淀区");
        assertTrue(a.findViewById(R.id.store_empty).isShown());
        pick(a, R.id.store_region_tab, "台湾省");
        assertEquals(Arrays.asList("台北店"), names(list));
        pick(a, R.id.store_region_tab, "香港特別行政區");
        assertEquals(Arrays.asList("九龍店"), names(list));
        // For the special region the city tab takes the region's parts. Only 九龍 matches 九龍店, and
        // "All cities" brings it back, with the label staying "City".
        pick(a, R.id.store_city_tab, "香港島");
        assertTrue(a.findViewById(R.id.store_empty).isShown());
        pick(a, R.id.store_city_tab, "九龍");
        assertEquals(Arrays.asList("九龍店"), names(list));
        pick(a, R.id.store_city_tab, "All cities");
        assertEquals(Arrays.asList("九龍店"), names(list));
        assertEquals("City", ((TextView) a.findViewById(R.id.store_city_label)).getText().toString());
    }

    @Test
    public void categoryModeTabsPagesAndGrid() throws Exception {
        // This changes the shared static list mode for this test only; restore() puts the saved
        // value back.
        IntegerRes.storeListMode = R.integer.order_product_comment_enabled;
        // The seed gains a fifth category, 茶饮, that no store belongs to. It becomes the last tab
        // and the "No stores" page checked at the end.
        seed(s -> s.getAsJsonArray("storeCategories").add(new Gson().fromJson("{objectId:c5,name:茶饮,valid:1,seq:5}", JsonObject.class)));
        StoreEntryActivity a = openStores();
        TabLayout tabs = a.findViewById(R.id.store_category_tabs);
        // The tabs fill in only after the category reply arrives, so the test waits for at least
        // one tab.
        TestBackend.await(() -> tabs.getTabCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "购物", "餐饮", "休闲", "茶饮"), titles);
        ViewPager pager = a.findViewById(R.id.store_category_pager);
        // The first tab, 全部, holds all 6 stores.
        assertTrue(pages(pager).contains(Arrays.asList("朝阳店", "浦东店", "南山店", "天河店", "九龍店", "台北店")));
        assertTrue(pages(pager).contains(Arrays.asList("浦东店", "九龍店")));
        a.findViewById(R.id.store_category_toggle).performClick();
        RecyclerView grid = a.findViewById(R.id.store_category_grid);
        assertTrue(grid.isShown());
        // After the toggle the grid has no child views until a layout pass, so layout() runs
        // before getChildAt is called.
        layout(a);
        int selected = a.getResources().getColor(R.color.store_text_selected);
        // Only the cell of the selected category, index 0 while the first tab is selected, has the
        // selected text colour.
        assertEquals(selected, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
        assertFalse(selected == ((TextView) grid.getChildAt(4)).getCurrentTextColor());
        // Clicking grid cell 4 selects page 4 and tab 4 and then hides the grid again.
        grid.getChildAt(4).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, tabs.getSelectedTabPosition());
        assertFalse(grid.isShown());
        // pages() reads only the pages the pager currently holds as children. After the jump to
        // page 4 these include a page listing 天河店 and the empty 茶饮 page.
        assertTrue(pages(pager).contains(Arrays.asList("天河店")));
        assertTrue(pages(pager).contains(Arrays.asList("No stores")));
    }

    // StoreMapActivity shows the store it is given
    @Test
    public void storeDetailShowsStoreAndActs() throws Exception {
        TestBackend.signIn();
        StoreDetailActivity a = detail("s1");
        assertEquals("朝阳店", a.getTitle().toString());
        assertEquals("朝阳店|Tea house in Chaoyang|北京市朝阳区建国路1号|010-11111111,010-22222222|Mon-Fri 09:00-21:00"
                + "|(closed on holidays)|cy@example.com|http://example.com/cy|Sunny Mall", texts(a.findViewById(R.id.store_content)));
        // The map screen is built from the intent that the click recorded, just as openStores()
        // does for the entry screen.
        a.findViewById(R.id.store_map_layout).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        StoreMapActivity m = Robolectric.buildActivity(StoreMapActivity.class, map).setup().get();
        assertEquals("朝阳店", ((TextView) m.findViewById(R.id.store_map_name)).getText().toString());
        assertEquals("北京市朝阳区建国路1号", ((TextView) m.findViewById(R.id.store_map_address)).getText().toString());
        List<Marker> markers = ((MapView) m.findViewById(R.id.store_map_view)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        // The marker's longitude and latitude must equal the stored store's coordinates exactly
        // (delta 0).
        assertEquals(116.4605, markers.get(0).getPosition().longitude, 0);
        assertEquals(39.9087, markers.get(0).getPosition().latitude, 0);

        // This store has two numbers, so the click opens a dialog to choose one instead of
        // dialling. Choosing index 1 dials the second number.
        a.findViewById(R.id.store_phone_layout).performClick();
        assertEquals("tel:010-22222222", clickPhone(a, 1));
        a.findViewById(R.id.store_email_layout).performClick();
        assertEquals("mailto:cy@example.com", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.store_website_layout).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // that follows reads the same one.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).peekNextStartedActivity().getAction());
        assertEquals("http://example.com/cy", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.store_mall_layout).performClick();
        Intent mall = shadowOf(a).getNextStartedActivity();
        assertEquals("maxwon.action.goto", mall.getAction());
        assertEquals("maxapp://module.business.shop", mall.getDataString());
        assertEquals("mall1", mall.getStringExtra("id"));
    }

    // One number dials at once, hours from the duration text, empty view without id or store
    @Test
    public void storeDetailBranches() throws Exception {
        // stores index 1 is s2, 浦东店, which gets a website with no scheme.
        seed(s -> s.getAsJsonArray("stores").get(1).getAsJsonObject().addProperty("website", "pudong.example.com"));
        TestBackend.signIn();
        StoreDetailActivity a = detail("s2");
        // The opening-hours part shows "24 hours" for this store.
        assertEquals("浦东店|Shop in Pudong|上海市浦东新区世纪大道2号|021-33333333|24 hours|pudong.example.com", texts(a.findViewById(R.id.store_content)));
        a.findViewById(R.id.store_phone_layout).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // With a single number the click dials directly with ACTION_DIAL, and no dialog is opened.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-33333333", dial.getDataString());
        // a website without a scheme that no app opens leaves the screen as it is
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.store_website_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        shadowOf(a.getApplication()).checkActivities(false);
        // detail(null) does not wait, since its await condition holds at once for a null id. Both
        // a missing id and an unknown one must show the empty view instead of the content.
        for (String id : new String[]{null, "nope"}) {
            StoreDetailActivity empty = detail(id);
            assertTrue(empty.findViewById(R.id.store_empty_view).isShown());
            assertFalse(empty.findViewById(R.id.store_content).isShown());
        }
        // Only the latest toast is checked, which is the one raised by the failed load of "nope".
        assertEquals("Could not load the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapMarkersAndCardsFollowEachOther() throws Exception {
        // With a location set there are 7 markers: the 6 stores and one more for the own location.
        System.setProperty("amap.location", "39.9,116.4");
        StoreEntryActivity a = openStores();
        a.findViewById(R.id.start_store_switch).performClick();
        AMap map = ((MapView) a.findViewById(R.id.store_map)).getMap();
        TestBackend.await(() -> map.getMapScreenMarkers().size() == 7);
        ViewPager pager = a.findViewById(R.id.store_vp_store);
        layout(a);
        // Cards are numbered from 1 while pager pages count from 0, so page 2 is card 3, 南山店, and
        // page 4 is card 5, 九龍店.
        assertEquals("1.朝阳店|北京市朝阳区建国路1号|Go", texts(card(pager, "1.朝阳店")));
        assertTrue(marker(map, "朝阳店").isInfoWindowShown());
        pager.setCurrentItem(2);
        assertTrue(marker(map, "南山店").isInfoWindowShown());
        // The link works both ways: moving the pager opens the matching marker's info window, and
        // clicking a marker moves the pager to that store's card.
        map.clickMarker(marker(map, "九龍店"));
        assertEquals(4, pager.getCurrentItem());
        // The pager has just moved, so it is laid out again before card() looks among its children
        // for card 5.
        layout(a);
        card(pager, "5.九龍店").findViewById(R.id.store_pager_go).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s5", next.getStringExtra("id"));
        // a location that arrives after the map has loaded with no stores shows no markers
        seed(s -> s.add("stores", new JsonArray()));
        AMap empty = ((MapView) openStores().findViewById(R.id.store_map)).getMap();
        TestBackend.await(() -> true);
        assertTrue(empty.getMapScreenMarkers().isEmpty());
    }

    // At most 20 stores; no location: one toast, the markers still show
    @Test
    public void mapAtMostTwentyAndLocationErrorToastsOnce() throws Exception {
        // There are 6 seeded stores and 25 copies of the first, named x0 to x24, for 31 stores in
        // all. The map and the pager keep 20 of them: 台北店 is among them and the last copy, x24, is
        // not.
        seed(s -> {
            for (int i = 0; i < 25; i++) {
                JsonObject copy = s.getAsJsonArray("stores").get(0).getAsJsonObject().deepCopy();
                copy.addProperty("objectId", "x" + i);
                copy.addProperty("name", "x" + i);
                copy.addProperty("createdAt", "2025-01-01T00:00:00.000Z");
                s.getAsJsonArray("stores").add(copy);
            }
        });
        StoreEntryActivity a = openStores();
        AMap map = ((MapView) a.findViewById(R.id.store_map)).getMap();
        TestBackend.await(() -> !map.getMapScreenMarkers().isEmpty());
        // 20 store markers, and none for the own location, which is unknown
        assertEquals(20, map.getMapScreenMarkers().size());
        assertEquals(20, ((ViewPager) a.findViewById(R.id.store_vp_store)).getAdapter().getCount());
        assertNotNull(marker(map, "台北店"));
        assertNull(marker(map, "x24"));
        assertEquals("no location: amap.location is not set", ShadowToast.getTextOfLatestToast());
        // Turning the own location off and on again asks for the location once more. The count
        // must still be 1, so the missing-location toast is not repeated.
        map.setMyLocationEnabled(false);
        map.setMyLocationEnabled(true);
        TestBackend.await(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void repositoryQueriesAndErrors() throws Exception {
        TestBackend.signIn();
        StoreRepository repo = StoreRepository.getInstance();
        List<String> categories = new ArrayList<>();
        // The two names returned are fewer than the seeded categories.
        for (StoreCategory c : ((MaxResponse<StoreCategory>) reply(cb -> repo.getStoreCategories(1, 10, cb))).getResults()) {
            categories.add(c.getName().toString());
        }
        assertEquals(Arrays.asList("餐饮", "休闲"), categories);
        assertEquals(Arrays.asList("浦东店", "南山店"), storeNames(reply(cb -> repo.getStores(1, 2, cb))));
        // The category route pages from 1: page 2 with limit 2 skips (2 - 1) * 2 = 2 stores of
        // category c1, which leaves only 朝阳店 from the three.
        assertEquals(Arrays.asList("台北店", "南山店"), storeNames(reply(cb -> repo.queryStores("c1", 1, 2, cb))));
        assertEquals(Arrays.asList("朝阳店"), storeNames(reply(cb -> repo.queryStores("c1", 2, 2, cb))));
        assertEquals("天河店", ((Store) reply(cb -> repo.getStoreById("s4", cb))).getName());
        // A store id that does not exist reaches onFail, with an error whose message contains 404.
        assertTrue(((Throwable) reply(cb -> repo.getStoreById("nope", cb))).getMessage().contains("404"));
    }

    /** Runs the backend on a changed copy of its seed. */
    private static void seed(Consumer<JsonObject> change) throws Exception {
        // The path is relative to the working directory. The change is made on a parsed copy, so
        // the seed file itself is never written.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), UTF_8), JsonObject.class);
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(UTF_8));
        // Only the property is set here. Each test calls this before the sign-in that resets the
        // backend, and restore() clears the property afterwards.
        System.setProperty("backend.seed", file.getPath());
    }

    private static StoreEntryActivity openStores() throws Exception {
        TestBackend.signIn();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.start_open_stores).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(StoreEntryActivity.class.getName(), next.getComponent().getClassName());
        StoreEntryActivity a = Robolectric.buildActivity(StoreEntryActivity.class, next).setup().get();
        // The entry screen counts as ready once its two fragments are attached; the data inside
        // them may still be loading.
        TestBackend.await(() -> a.getSupportFragmentManager().getFragments().size() == 2);
        return a;
    }

    private static StoreDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("title", "t");
        StoreDetailActivity a = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        // The wait ends when the progress bar is hidden, whether the store loaded or the load
        // failed.
        TestBackend.await(() -> id == null || !a.findViewById(R.id.store_progress_bar).isShown());
        return a;
    }

    private static String clickPhone(StoreDetailActivity a, int index) {
        // The number dialog is never laid out, so populateItems() is needed to create its rows
        // before they are read or clicked.
        ListView numbers = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(numbers).populateItems();
        assertEquals("010-11111111", ((TextView) numbers.getChildAt(0)).getText().toString());
        shadowOf(numbers).performItemClick(index);
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    /**
     * Depth-first search that returns the first view, this one included, of the given type, or
     * null if there is none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void pick(StoreEntryActivity a, int tab, String entry) {
        a.findViewById(tab).performClick();
        ListView popup = a.findViewById(R.id.store_filter_list);
        // Rows are matched by their full joined text. A missing entry fails with the entry as the
        // message.
        int index = rows(popup).indexOf(entry);
        assertTrue(entry, index >= 0);
        shadowOf(popup).performItemClick(index);
        // A pick must also close the popup.
        assertFalse(popup.isShown());
    }

    /**
     * The window is measured and laid out again at its current size. Views added since the last
     * pass then get sizes and child views.
     */
    private static void layout(StoreEntryActivity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    /** The texts of the list's rows. */
    private static List<String> rows(ListView list) {
        // populateItems() makes the ListView create its row views without a layout pass.
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** The store names the list shows. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (String row : rows(list)) {
            // Only the text before the first '|' is kept, so "南山店|No phone|..." gives 南山店.
            out.add(row.split("\\|")[0]);
        }
        return out;
    }

    /** The store names, or the text, of each category page. */
    private static List<List<String>> pages(ViewPager pager) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A category page is a ListView of stores, or some other view whose texts are joined,
            // such as "No stores".
            out.add(page instanceof ListView ? names((ListView) page) : Arrays.asList(texts(page)));
        }
        return out;
    }

    private static View card(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each child is taken to be a card with a store_pager_name text. The name must match
            // the card's full text, number included, such as "5.九龍店".
            if (name.equals(((TextView) page.findViewById(R.id.store_pager_name)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static Marker marker(AMap map, String title) {
        for (Marker m : map.getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** The shown texts under a view, joined with "|". */
    private static String texts(View v) {
        // Views that are INVISIBLE or GONE add nothing, and neither does anything under them.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                // Empty texts are skipped so that no "||" appears. The separator goes only between
                // parts, as in "1.朝阳店|北京市朝阳区建国路1号|Go".
                out.append(out.length() > 0 ? "|" : "").append(t);
            }
        }
        return out.toString();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object reply(Consumer<StoreRepository.ResultCallback> request) throws Exception {
        // A one-element array lets the anonymous callback hand its value back to this method.
        Object[] out = new Object[1];
        request.accept(new StoreRepository.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                out[0] = result;
            }

            @Override
            public void onFail(Throwable error) {
                out[0] = error;
            }
        });
        // The wait ends on the first non-null value, success or error. A call that passes null to
        // either callback never ends it, and await fails with "timed out" after 10 seconds.
        TestBackend.await(() -> out[0] != null);
        return out[0];
    }

    @SuppressWarnings("unchecked")
    private static List<String> storeNames(Object reply) {
        List<String> out = new ArrayList<>();
        // The reply must be a MaxResponse of stores, or the cast fails.
        for (Store s : ((MaxResponse<Store>) reply).getResults()) {
            out.add(s.getName());
        }
        return out;
    }
}
