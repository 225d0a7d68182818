/*
 * Robolectric tests that open shop-list links in MainActivity as VIEW intents. Each test waits for
 * a started activity, checks that it resolves to the shop list, then builds that activity from the
 * same intent to read and tap its rows. One StubServer serves each test. The first route call
 * creates it with the search reply for shop s1 plus the test's own entries, points API_BASE_URL at
 * it, and clears the MallApi, CommonApiManager and CartManager singletons so they are rebuilt
 * against it. After each test the server stops and the singletons are cleared again.
 */
package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.api3.MallApi;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.backend.StubServer;

/** A shop category's link opens the list of its shops; a tap opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopSelfListTest {
    /**
     * Set by the first route call in a test and reused by later ones. JUnit makes a new test
     * object per test, so this starts null each time.
     */
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        reset();
    }

    /** The API singletons and the cart keep the server and the app they first saw: start them afresh. */
    private static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{MallApi.class, CommonApiManager.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Twenty rounds of draining the main looper with 10 ms sleeps, about 200 ms in all. This gives
     * background threads time to post their results back to the main thread.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The seed text goes after the search reply inside the server's JSON object, so it must be one
     * or more comma-separated entries. Later calls in the same test ignore it and reuse the
     * server.
     */
    private Intent route(String seed, String url) throws Exception {
        if (server == null) {
            server = new StubServer("{\"GET /searchShopList/appmaker\": {\"count\": 1, \"results\": [{\"objectId\": \"s1\", \"name\": \"Corner Shop\"}]}, " + seed + "}");
            System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
            reset();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        Intent link = null;
        // Up to 300 idle() rounds, roughly a minute of sleeping, for MainActivity to start
        // anything. The started intent must then resolve to ShopSelfListActivity.
        for (int i = 0; i < 300 && link == null; i++) {
            idle();
            link = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ShopSelfListActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return link;
    }

    /** The shop cards (ShopListAdapter), laid out so their rows can be read and tapped. */
    private static RecyclerView shopsOf(ShopSelfListActivity list, int count) throws Exception {
        // The content view's first child holds the toolbar at index 0, the tabs at 1 and this list
        // at 2. The list is polled up to 30 idle() rounds, about 6 s, for the wanted count, which
        // must then match exactly.
        RecyclerView shops = (RecyclerView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        for (int i = 0; i < 30 && shops.getAdapter().getItemCount() != count; i++) idle();
        assertEquals(count, shops.getAdapter().getItemCount());
        shops.measure(0, 0);
        shops.layout(0, 0, 720, 2000);
        return shops;
    }

    private static String firstName(RecyclerView shops) {
        return ((TextView) shops.getChildAt(0).findViewById(app.ids.IdRes.shopName)).getText().toString();
    }

    @Test
    public void categoryLinkListsItsShops() throws Exception {
        Intent link = route("\"GET /shopCategory/c1\": {\"objectId\": \"c1\", \"name\": \"Bakeries\", \"flag\": 0}",
                "https://shop.example/maxh5/mallshop/category/c1");
        ShopSelfListActivity list = Robolectric.buildActivity(ShopSelfListActivity.class, link).setup().get();
        assertEquals("Bakeries", ((androidx.appcompat.widget.Toolbar) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getTitle().toString());
        RecyclerView shops = shopsOf(list, 1);
        // Only the end of the text is checked, so anything shown before the name does not affect
        // the result.
        assertTrue(firstName(shops).endsWith("Corner Shop"));
        shops.getChildAt(0).performClick();
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s1", shop.getStringExtra("id"));
    }

    /** A first-level category lists its shops, the popular tab by popularity; a search link lists the shops by name. */
    @Test
    public void firstLevelCategoryAndSearchLinksListShops() throws Exception {
        Intent link = route("\"GET /shopCategory/c2\": {\"objectId\": \"c2\", \"name\": \"Food\", \"flag\": 2},"
                + "\"GET /shopListByPopular/appmaker\": {\"count\": 2, \"results\": [{\"objectId\": \"s2\", \"name\": \"Bakery\"}, {\"objectId\": \"s1\", \"name\": \"Corner Shop\"}]}",
                "https://shop.example/maxh5/mallshop/category/c2");
        // A category with flag 2 is routed to the first-level category host, unlike c1 with flag
        // 0.
        assertEquals("module.shop.self.first.category", link.getData().getHost());
        ShopSelfListActivity list = Robolectric.buildActivity(ShopSelfListActivity.class, link).setup().get();
        // The default tab shows the single shop from the search reply. Selecting tab 2 switches to
        // the popular reply: two shops, Bakery first, as served.
        shopsOf(list, 1);
        TabLayout tabs = (TabLayout) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        tabs.getTabAt(2).select();
        assertTrue(firstName(shopsOf(list, 2)).endsWith("Bakery"));

        app.util.RouterReset.allowLink(); // a second link, tapped later
        // This call reuses the server from the first one, so the empty seed adds nothing. The
        // link's text query, Corner, must arrive as the "search" extra.
        link = route("", "https://shop.example/maxh5/mallshop/search?text=Corner");
        assertEquals("Corner", link.getStringExtra("search"));
        shopsOf(Robolectric.buildActivity(ShopSelfListActivity.class, link).setup().get(), 1);
    }
}
