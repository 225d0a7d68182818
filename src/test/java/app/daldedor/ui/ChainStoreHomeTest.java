/*
 * Exercises the chain-store home and the takeaway home against stub servers: a location fix, the
 * nearest-store lookup, the store tabs, the price sort, reviews, switching stores and the activity
 * tab. Most tests load stubs/seed.json and splice extra routes in before its final brace.
 * Coordinates and the API base URL travel as system properties, and four singletons are nulled so
 * they bind to the current server. The After method undoes all of this: it stops the server,
 * clears the coordinates and sticky events, and resets the singletons. Asynchronous work is
 * awaited by idling the main looper in bounded polls or through waitFor.
 */
package app.daldedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;
import app.ids.IdRes;
import app.shop.ShopProductFragment;
import app.shop.ShopTabsFragment;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.business.activities.chainstores.StoreListActivity;
import com.ixdelin.mobile.module.business.models.ShopEvent;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import res.R;
import stub.backend.StubServer;

/** The chain-store home: located through the AMap stand-in's setting, it shows the nearest store. */
@RunWith(RobolectricTestRunner.class)
public class ChainStoreHomeTest {
    /**
     * Product routes for shop s1: the plain route lists Apples and Tea, while the fully
     * parameterised query with sortKey=+price returns only Tea, so a drop from two items to one
     * shows that exact sorted query was sent.
     */
    private static final String SORTED = "\"GET /shopProductsById/s1\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}, {\"id\": \"p2\", \"title\": \"Tea\", \"price\": 800}]},"
            + "\"GET /shopProductsById/s1?p1=[]&p2=0.0&p3=0.0&skip=0&limit=15&sortKey=+price,priorOrder&searchText=\": {\"count\": 1, \"results\": [{\"id\": \"p2\", \"title\": \"Tea\", \"price\": 800}]}";
    /**
     * Store routes: the exact query with latitude and longitude 0.0 answers with no shops, the
     * bare route lists s1 Corner Shop and s2 Second Shop, and s2's categories are Bread and Milk,
     * which are checked after switching stores.
     */
    private static final String STORES = "\"GET /shopListByDistance?p0=&latitude=0.0&longitude=0.0&skip=0&limit=20&where={\\\"enable\\\":true}\": {\"count\": 0},"
            + "\"GET /shopListByDistance\": {\"count\": 2, \"results\": [{\"objectId\": \"s1\", \"name\": \"Corner Shop\"}, {\"objectId\": \"s2\", \"name\": \"Second Shop\"}]},"
            + "\"GET /firstAndSecondaryCategoryList/s2\": {\"count\": 2, \"results\": [{\"id\": 8, \"name\": \"Bread\"}, {\"id\": 9, \"name\": \"Milk\"}]}";
    private StubServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        // Clearing the coordinates means a test that sets none, such as
        // withoutAFixTheNoticeSaysSo, starts without a fix.
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
        // Sticky events left by one test would otherwise be delivered to subscribers registered in
        // the next.
        EventBus.getDefault().removeAllStickyEvents();
        reset();
    }

    /** The API clients and CartManager keep the API and the preferences of the app they first saw: start them afresh. */
    private static void reset() throws Exception {
        // Each listed class must declare a static field named instance; nulling it makes the next
        // use build a fresh object that reads the current base URL and preferences.
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class, app.api.ProductApiClient.class, com.ixdelin.mobile.module.common.api.CommonApiManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void withoutAFixTheNoticeSaysSo() throws Exception {
        // Permissions are granted but no coordinate properties are set, so locating fails and the
        // error dialog is expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set before the fragment is added, so the fragment's views inflate under
        // it.
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DaldeDorRootFragment()).commitNow();
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Could not get your location: unavailable. Check that location is on and try again.", message.getText().toString());
    }

    /** The chain-store home in a host, against a server seeded with this seed, with a location fix and leave to locate. */
    private DaldeDorRootFragment openHome(String seed) throws Exception {
        // Order matters here: server, base URL and coordinates come first, then the reset, so
        // singletons rebuilt afterwards pick up these values.
        server = new StubServer(seed);
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        System.setProperty("amap.latitude", "31.2");
        System.setProperty("amap.longitude", "121.5");
        reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        DaldeDorRootFragment home = new DaldeDorRootFragment();
        // Returns right after attaching; locating and the store lookup continue asynchronously, so
        // callers must poll.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    @Test
    public void locatesThenShowsTheNearestStore() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        // The seed text is cut just before its last closing brace, and a comma, the extra routes
        // and a brace are appended; for example {"a": 1} becomes {"a": 1, <routes>}. This relies
        // on the file being one JSON object whose last brace closes it.
        DaldeDorRootFragment home = openHome(seed.substring(0, seed.lastIndexOf('}')) + ", " + SORTED + "}");
        AppCompatActivity host = (AppCompatActivity) home.getActivity();
        TextView name = null;
        // Up to 500 rounds; the name view may not exist yet, so it is null-checked each round
        // before its text is compared.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            name = host.findViewById(R.id.reload_location_name);
            if (name != null && "Corner Shop".contentEquals(name.getText())) break;
            Thread.sleep(10);
        }
        assertEquals("Corner Shop", name.getText().toString());
        // 31.2 is the latitude set in openHome, compared within 1e-9, which shows the fix came
        // from that property.
        assertEquals(31.2, CommonLibApp.getInstance().getCurrentLatLng().latitude, 1e-9);

        // the store's tabs: choosing the product tab shows the shop's products once
        ShopTabsFragment tabs = null;
        // Waits for a resumed ShopTabsFragment among the home's child fragments; if none appears
        // within 500 rounds, tabs stays null and the lookup below throws.
        for (int i = 0; i < 500 && tabs == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof ShopTabsFragment && f.isResumed()) tabs = (ShopTabsFragment) f;
            }
            Thread.sleep(10);
        }
        host.findViewById(R.id.tab_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, host.findViewById(R.id.business_shop_main_tab_tabs_container).getVisibility());
        Fragment shown = null;
        // If several child fragments are visible, the last one in the list is kept.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) shown = f;
        }
        assertTrue(shown instanceof ShopProductFragment);

        // the price sort goes out once as +price (its handler takes the sticky event away)
        RecyclerView products = shown.getView().findViewById(IdRes.idRecyclerView);
        assertTrue(AccountTestSupport.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2));
        // After the click the stub returns only Tea for the +price query, so a count of one shows
        // the sorted request went out.
        host.findViewById(R.id.stores_sort_count).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 1));
        // The handler removes the sticky SortByPriceUp event, so null here shows the event was
        // consumed rather than left for later subscribers.
        assertEquals(null, EventBus.getDefault().getStickyEvent(ShopEvent.SortByPriceUp.class));
    }

    /** The shop module's tab opened by its link: the takeaway home locates, binds the nearest shop and lists its
     *  reviews; another store picked from the store list shows that store's product types. */
    @Test
    public void takeawayHomeShowsTheNearestShopAndItsReviews() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        server = new StubServer(seed.substring(0, seed.lastIndexOf('}')) + ", " + STORES + "}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        System.setProperty("amap.latitude", "31.2");
        System.setProperty("amap.longitude", "121.5");
        reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.util.RouterReset.allowLink();
        // The first MainActivity receives the link as a VIEW intent and starts another activity;
        // that started intent is used to build the second MainActivity, which shows the shop.
        MainActivity start = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.test.com/maxh5/shop"))).setup().get();
        MainActivity host = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        TextView name = host.findViewById(IdRes.shopName);
        assertTrue(AccountTestSupport.waitFor(() -> "Corner Shop".contentEquals(name.getText())));
        RecyclerView reviews = host.findViewById(IdRes.commentList);
        assertTrue(AccountTestSupport.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 3));
        // The list is measured and laid out by hand at 1080 by 4000, so its rows exist as children
        // for getChildAt.
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 4000);
        // a review shows its score out of five stars; the chosen filter chip is outlined, not filled in its text colour
        assertEquals(5, ((android.widget.RatingBar) reviews.getChildAt(1).findViewById(R.id.comment_rating)).getNumStars());
        assertEquals(android.view.View.GONE, reviews.getChildAt(1).findViewById(R.id.comment_reply).getVisibility()); // the product screen's reply line
        assertEquals("Cart", ((TextView) host.findViewById(IdRes.cartEntry)).getText().toString());
        // Row 0 holds the filter chips; a GradientDrawable with no solid colour set returns null
        // from getColor, which is how an outlined chip is told from a filled one.
        assertEquals(null, ((android.graphics.drawable.GradientDrawable) ((ViewGroup) reviews.getChildAt(0)).getChildAt(0).getBackground()).getColor());
        // the product tab keeps its first type's page once the review count renames its tab
        assertTrue(AccountTestSupport.waitFor(() -> host.findViewById(IdRes.product_recycler) != null
                && ((RecyclerView) host.findViewById(IdRes.product_recycler)).getAdapter().getItemCount() == 2));

        // Tapping the location row starts StoreListActivity; the started intent is taken from the
        // host and that activity is built separately.
        host.findViewById(IdRes.locationLayout).performClick();
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The store list is the first child of the content container.
        ListView list = (ListView) ((ViewGroup) stores.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        // Position 1 is Second Shop, s2; the host should then rename the shop and load s2's two
        // categories.
        list.performItemClick(null, 1, 1);
        RecyclerView types = host.findViewById(IdRes.productTypeList);
        assertTrue(AccountTestSupport.waitFor(() -> "Second Shop".contentEquals(name.getText()) && types.getAdapter().getItemCount() == 2));
        // The same manual layout is needed for this list, here at 200 by 400, so its first
        // category row exists.
        types.measure(0, 0);
        types.layout(0, 0, 200, 400);
        assertEquals("Bread", ((TextView) types.getChildAt(0).findViewById(IdRes.tv_category_name)).getText().toString());
    }

    /** A failed shop list closes the host 800 ms later; leaving the page before then must not crash. */
    @Test
    public void leavingRightAfterAFailedShopListDoesNotCrash() throws Exception {
        // An empty seed object has no routes, so the shop list request fails and a toast is shown
        // before the delayed close.
        DaldeDorRootFragment home = openHome("{}");
        AppCompatActivity host = (AppCompatActivity) home.getActivity();
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        // The fragment is removed before the 800 ms close, then the looper is advanced one second
        // to run that pending work; null from getActivity shows the fragment is detached.
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, home.getActivity());
    }

    /** The store's activity tab lists the shop's activity blocks. */
    @Test
    public void activityTabListsTheShopsActivityBlocks() throws Exception {
        // There are no coordinates and no singleton reset here; ShopTabsFragment is built directly
        // for s1, with no location step.
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ShopTabsFragment tabs = ShopTabsFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // The tab is switched by an event rather than a click; commitNow above has already
        // attached the fragment when this event is posted.
        EventBus.getDefault().post(new ShopEvent.ActivityTabChoosed());
        assertTrue(AccountTestSupport.waitFor(() -> host.findViewById(IdRes.activityList) != null
                && ((RecyclerView) host.findViewById(IdRes.activityList)).getAdapter().getItemCount() == 2));
    }
}
