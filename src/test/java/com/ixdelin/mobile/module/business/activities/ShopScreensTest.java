/*
 * Robolectric tests that open the shop screens the way their callers do, then check what they show
 * and which activity a tap starts. Networked tests start a StubServer seeded with JSON keyed by
 * request line, often stubs/seed.json with extra keys spliced in. They point the app at it, wait
 * for the load, lay the lists out by hand so rows exist, and click. The MallApi and CartManager
 * singletons and the signed-in account outlive a test, so every networked test clears the
 * singletons after choosing the server and again in its finally block, and logs out there if it
 * signed in.
 */
package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api3.MallApi;
import app.ids.IdRes;
import app.product.detail.BusinessShopFragment;
import app.product.detail.ProductCategoryFragment2;
import app.product.detail.ReserveChildFragment;
import app.util.AccountManager;
import app.util.UrlRouter2;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.activities.FavorListActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.activities.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.StubServer;

/** Cashier orders, their list and detail, the shop's map and the favourite shops, opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    /**
     * Starts the detail activity with the order as a JSON string in the "cashierOrder" extra and
     * runs setup so the activity is created, started and resumed. It returns the adapter of the
     * ListView that is the content view's first child. No server is involved, so the rows come
     * from the extra alone.
     */
    private static ListAdapter cashierRows(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierOrderDetailActivity.class);
        intent.putExtra("cashierOrder", json);
        CashierOrderDetailActivity activity = Robolectric.buildActivity(CashierOrderDetailActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ListView) content.getChildAt(0)).getAdapter();
    }

    /**
     * The row count follows orderSource: with 1 the test expects 9 rows, and with 2 a tenth row at
     * index 9 holding operatorUsername. Every row shows its value in cashier_info_value, and row 0
     * holds mallName.
     */
    @Test
    public void cashierOrderDetailShowsTheOrderAndTheOperatorOnlyForOperatorOrders() {
        ListAdapter plain = cashierRows("{\"mallName\":\"Corner Shop\",\"billNum\":\"B-1\",\"orderSource\":1}");
        assertEquals(9, plain.getCount());
        // getView with no recycled view and no parent inflates a fresh row, which is enough to
        // read its text.
        TextView name = plain.getView(0, null, null).findViewById(IdRes.cashier_info_value);
        assertEquals("Corner Shop", name.getText().toString());

        ListAdapter operator = cashierRows("{\"mallName\":\"Corner Shop\",\"orderSource\":2,\"operatorUsername\":\"ann\"}");
        assertEquals(10, operator.getCount());
        TextView op = operator.getView(9, null, null).findViewById(IdRes.cashier_info_value);
        assertEquals("ann", op.getText().toString());
    }

    @Test
    public void cashierOrdersLinkListsTheSignedInMembersOrders() throws Exception {
        // The login reply's id u1 reappears in the order request's path. That request asks for 10
        // orders from skip 0, sorted by -createdAt, with an empty where. The seed answers with two
        // orders, one with status 1 and one with status 4.
        StubServer server = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"t1\"},"
                + "\"GET /cashierOrder/u1?limit=10&sort=-createdAt&skip=0&where=\": {\"count\": 2, \"results\": [{\"id\": 5, \"mallName\": \"Corner Shop\", \"billNum\": \"B-1\", \"status\": 1},"
                + " {\"id\": 6, \"mallName\": \"Corner Shop\", \"billNum\": \"B-2\", \"status\": 4}]}}");
        try {
            // The server is chosen before the singletons are cleared, so anything they build
            // afterwards is built after the switch.
            AccountTestSupport.useServer(server);
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // Signs in through the login reply above, so the session's user is u1.
            AccountTestSupport.signIn(host);
            // openUrl returns true when it handles the member cashier-order link. The started
            // intent is resolved through the package manager rather than read by component, so an
            // intent naming only data or an action still counts.
            assertTrue(UrlRouter2.openUrl(host, "https://www.ixdelin.cn/member/mcashier/order"));
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(CashierOrderListActivity.class.getName(), host.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
            // The list is built from the very intent the router produced, so it gets exactly the
            // extras the router put in.
            CashierOrderListActivity list = Robolectric.buildActivity(CashierOrderListActivity.class, opened).setup().get();
            ListView orders = list.findViewById(IdRes.listView);
            assertTrue(AccountTestSupport.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 3)); // 2 orders + footer
            // a cancelled order says so; a pending one's pay button opens the payment
            View cancelled = orders.getAdapter().getView(1, null, orders);
            // Row 1 is the order with status 4, and its order_status text must equal the cancelled
            // string.
            assertEquals(list.getString(res.R.string.cashier_status_cancelled), ((TextView) cancelled.findViewById(IdRes.order_status)).getText().toString());
            // Row 0, status 1, carries its action button under the id cancel_button. The test
            // expects that button to read as the pay label, and a click on it must start
            // PayActivity.
            Button pay = orders.getAdapter().getView(0, null, orders).findViewById(IdRes.cancel_button);
            assertEquals(list.getString(res.R.string.cashier_order_pay), pay.getText().toString());
            pay.performClick();
            assertEquals(PayActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The finally block runs even after a failed assertion. Logging out, stopping the
            // server and clearing the singletons keep this session and this server out of later
            // tests.
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** MallApi and CartManager keep the API and the preferences of the app they first saw: start them afresh. */
    private static void resetMallApi() throws Exception {
        // Sets the static field named instance to null on each class by reflection, so the next
        // getInstance builds afresh. getDeclaredField throws if a class has no such field, which
        // fails the calling test. setAccessible lets the write through whatever the field's access
        // is.
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Favourite shops in the shop-favourites tab, listed by ShopListAdapter: a row opens the shop. */
    @Test
    public void favouriteShopsTabListsTheShopsAndOpensOne() throws Exception {
        // Serves stubs/seed.json unchanged, read as UTF-8; the favourite shops come from it.
        StubServer server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        try {
            AccountTestSupport.useServer(server);
            resetMallApi();
            // Signs in on the application context before the activity exists, so the favourites
            // screen starts out signed in.
            AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavorListActivity.class);
            FavorListActivity favors = Robolectric.buildActivity(FavorListActivity.class, intent).setup().get();
            ((ViewPager) favors.findViewById(com.ixdelin.mobile.module.account.R.id.account_pager)).setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = null;
            // Picks the BusinessShopFragment out of the fragment manager's list; if more than one
            // were present, the last would win.
            for (Fragment f : favors.getSupportFragmentManager().getFragments()) {
                if (f instanceof BusinessShopFragment) tab = f;
            }
            RecyclerView shops = tab.getView().findViewById(IdRes.recycler_view);
            assertTrue(AccountTestSupport.waitFor(() -> shops.getAdapter().getItemCount() == 3)); // header + the two shops
            // A RecyclerView makes no child views until it is measured and laid out. measure(0, 0)
            // passes UNSPECIFIED specs, and the 480 by 800 box leaves room for the header and both
            // shops.
            shops.measure(0, 0);
            shops.layout(0, 0, 480, 800);
            // Child 1 is the first shop after the header. Its click is expected to start
            // ShopActivity with the id extra s1.
            shops.getChildAt(1).performClick();
            Intent shop = shadowOf(favors).getNextStartedActivity();
            assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
            assertEquals("s1", shop.getStringExtra("id"));
        } finally {
            AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** The reservation home's shop areas, as cards (showType 2) and as a logo grid; a shop opens its page. */
    @Test
    public void reserveHomeShopAreasOpenTheShop() throws Exception {
        // Parses the seed into a JsonObject so whole keys can be added. The two added areas share
        // one result holding the single shop s1: one uses showType 2 and the other showType 1.
        // Both ways of drawing a shop area are thus checked against the same shop.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        String shops = "\"result\": {\"count\": 1, \"mallAreaResults\": [{\"objectId\": \"s1\", \"name\": \"Corner Shop\"}]}";
        seed.add("GET /homePageReserveAreaList", JsonParser.parseString("[{\"name\": \"mallArea\", \"showType\": 2, " + shops
                + "}, {\"name\": \"mallArea\", \"showType\": 1, " + shops + "}]"));
        seed.add("GET /reserveAreaByRecommend", JsonParser.parseString("{}")); // no nearby items: only the shop areas
        StubServer server = new StubServer(seed.toString());
        try {
            // No sign-in here; the API base URL system property alone points the app at the
            // server.
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReserveChildFragment()).commitNow();
            RecyclerView home = host.findViewById(IdRes.recyclerView);
            // Two items are expected, one per area, because the recommend reply is empty.
            assertTrue(AccountTestSupport.waitFor(() -> home.getAdapter().getItemCount() == 2));
            home.measure(0, 0);
            // The 4000-pixel height lets both area rows be laid out as children, so getChildAt(0)
            // and getChildAt(1) exist.
            home.layout(0, 0, 480, 4000);
            // Each row's inner area_list is measured and laid out on its own before its first shop
            // is clicked. getNextStartedActivity consumes the intent it returns, so the second row
            // is checked against its own start.
            for (int row = 0; row < 2; row++) {
                RecyclerView area = home.getChildAt(row).findViewById(IdRes.area_list);
                area.measure(0, 0);
                area.layout(0, 0, 480, 800);
                area.getChildAt(0).performClick();
                Intent shop = shadowOf(host).getNextStartedActivity();
                assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
                assertEquals("s1", shop.getStringExtra("id"));
            }
        } finally {
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** No screen opens this yet: the takeaway menu drops empty categories and lists the rest's products in one list;
     *  + puts an ordinary product (no points exchange) into the cart, and + again raises the count of its line. */
    @Test
    public void takeawayMenuListsTheCategoriesThatHaveProducts() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        // Cuts the seed at its last closing brace and appends one entry plus a new brace, splicing
        // a key into the top-level object. For example, {"a": 1} would become {"a": 1, "GET
        // /product/p2": {...}}. This holds only while the seed is one JSON object with nothing
        // after its final brace.
        StubServer server = new StubServer(seed.substring(0, seed.lastIndexOf('}')) + ", \"GET /product/p2\": {\"id\": \"p2\", \"title\": \"Pears\", \"price\": 900}}");
        try {
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // AppTheme is set on the host before the fragment is added, so the views the fragment
            // inflates resolve their attributes against it.
            host.setTheme(res.R.style.AppTheme);
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProductCategoryFragment2.newInstance("s1", false)).commitNow();
            RecyclerView products = host.findViewById(IdRes.productRecyclerView);
            assertTrue(AccountTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 2));
            // The category count is read only after the product wait, once both lists have loaded.
            assertEquals(1, ((RecyclerView) host.findViewById(IdRes.categoryRecyclerView)).getAdapter().getItemCount());
            products.measure(0, 0);
            products.layout(0, 0, 1080, 1920);
            // Clears any cart made while the menu loaded, so the cart read below starts empty. Its
            // contents then come only from the two taps, and CartManager.getInstance(host) builds
            // the new cart on the host.
            Field cart = CartManager.class.getDeclaredField("instance");
            cart.setAccessible(true);
            cart.set(null, null);
            // Adapter position 1 is the row whose plus is tapped. The wait below expects product
            // p2 in the cart, whose reply the splice above provides.
            products.findViewHolderForAdapterPosition(1).itemView.findViewById(IdRes.ib_plus).performClick();
            assertTrue(AccountTestSupport.waitFor(() -> CartManager.getInstance(host).getProducts().stream().anyMatch(p -> "p2".equals(p.getId()))));
            // Runs main-looper work posted up to 600 ms ahead. The list is then laid out again, so
            // position 1's view holder reflects the first tap before the second.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            products.layout(0, 0, 1080, 1920);
            products.findViewHolderForAdapterPosition(1).itemView.findViewById(IdRes.ib_plus).performClick();
            // The second tap on the same row must raise the one cart line's count to 2 rather than
            // add a second line, which the size check confirms.
            assertTrue(AccountTestSupport.waitFor(() -> CartManager.getInstance(host).getProducts().get(0).getCount() == 2));
            assertEquals(1, CartManager.getInstance(host).getProducts().size());
        } finally {
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** No screen opens this yet: the shop's types on the left (the chosen one readable), the first type's
     *  products in the refresh layout that the product fragment drives. */
    @Test
    public void shopCategoriesListTheFirstTypesProducts() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        // Adds the shop's two types, ids 7 and 8, to the seed by the same splice as above.
        StubServer server = new StubServer(seed.substring(0, seed.lastIndexOf('}'))
                + ", \"GET /mallCategory/s1/client\": {\"count\": 2, \"results\": [{\"id\": 7, \"name\": \"Fruit\"}, {\"id\": 8, \"name\": \"Drinks\"}]}}");
        try {
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(res.R.style.AppTheme);
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, app.shop.ShopCategoryFragment.newInstance("s1")).commitNow();
            // findViewById can return null before the fragment's inner views are attached, so the
            // wait checks for null before counting the 2 items.
            assertTrue(AccountTestSupport.waitFor(() -> host.findViewById(IdRes.idCategoryRecyclerView) != null
                    && ((RecyclerView) host.findViewById(IdRes.idCategoryRecyclerView)).getAdapter().getItemCount() == 2));
            View root = host.findViewById(android.R.id.content);
            // Exact 1080 by 1920 specs give every view a real height, which the height comparison
            // below needs.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView products = host.findViewById(IdRes.idCategoryRecyclerView);
            assertEquals(IdRes.idRefreshLayout, ((View) products.getParent()).getId());
            assertEquals(host.findViewById(IdRes.categoryContent).getHeight(), ((View) products.getParent()).getHeight()); // the whole page, not a share
            // The first child of productTypeList is the chosen type. Its text colour must differ
            // from its background colour; the cast expects that background to be a ColorDrawable.
            TextView chosen = ((RecyclerView) host.findViewById(IdRes.productTypeList)).getChildAt(0).findViewById(IdRes.categoryName);
            assertTrue(chosen.getCurrentTextColor() != ((android.graphics.drawable.ColorDrawable) chosen.getBackground()).getColor());
        } finally {
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** A type whose products load as an empty page shows the empty view. */
    @Test
    public void shopCategoryWithNoProductsShowsItsEmptyView() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        // Splices in a single type, id 7, whose product request returns count 0 and an empty
        // result list.
        StubServer server = new StubServer(seed.substring(0, seed.lastIndexOf('}'))
                + ", \"GET /mallCategory/s1/client\": {\"count\": 1, \"results\": [{\"id\": 7, \"name\": \"Fruit\"}]}"
                + ", \"GET /productListByCategoryId/7\": {\"count\": 0, \"results\": []}}");
        try {
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(res.R.style.AppTheme);
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, app.shop.ShopCategoryFragment.newInstance("s1")).commitNow();
            // Waits both for idEmptyView to be attached and for it to become visible.
            assertTrue(AccountTestSupport.waitFor(() -> host.findViewById(IdRes.idEmptyView) != null
                    && host.findViewById(IdRes.idEmptyView).getVisibility() == View.VISIBLE));
        } finally {
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    /** When the shop's types fail to load, the reload hint shows. */
    @Test
    public void shopCategoriesThatFailToLoadShowTheReloadHint() throws Exception {
        StubServer server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")); // no types for s1
        try {
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            resetMallApi();
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(res.R.style.AppTheme);
            app.shop.ShopCategoryFragment page = app.shop.ShopCategoryFragment.newInstance("s1");
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The hint is looked up right after commitNow, before the request has failed, so only
            // its later visibility is waited for.
            View hint = page.getView().findViewById(IdRes.emptyView);
            assertTrue(AccountTestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE));
        } finally {
            AccountTestSupport.stopServer(server);
            resetMallApi();
        }
    }

    @Test
    public void mallMapMarksTheShop() {
        // Gson fills a BusinessShop from JSON with the coordinates 31.2 and 121.5, and the shop
        // goes into the "mall" extra; no server is used.
        BusinessShop shop = new Gson().fromJson("{\"objectId\":\"s1\",\"name\":\"Corner Shop\",\"latitude\":31.2,\"longitude\":121.5}", BusinessShop.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallMapActivity.class);
        intent.putExtra("mall", shop);
        MallMapActivity activity = Robolectric.buildActivity(MallMapActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Marker marker = ((MapView) ((ViewGroup) content.getChildAt(0)).getChildAt(2)).getMap().getMapScreenMarkers().get(0); // under the name and address lines
        // Compares within 1e-9, so the marker must sit at the shop's own latitude and longitude.
        assertEquals(31.2, marker.getPosition().latitude, 1e-9);
        assertEquals(121.5, marker.getPosition().longitude, 1e-9);
    }
}
