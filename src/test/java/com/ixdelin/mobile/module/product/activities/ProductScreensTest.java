/*
 * Runs product screens against one stub server for the whole class: the bundles of product p1,
 * keyword search with its history, a search limited to voucher v1, and pick-up points near given
 * coordinates. Each test builds its screen with intent extras, then polls with waitFor until a
 * RecyclerView's adapter reaches the expected count. It uses find to reach lists that have no
 * exposed id. The server URL goes into the system property once, before any screen builds its
 * client.
 */
package com.ixdelin.mobile.module.product.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.ixdelin.mobile.module.common.R;
import stub.backend.StubServer;

/**
 * A product's bundles list from the server. A search lists the matches and keeps
 * the keyword first in the history, once (a link's keyword searches at once); opened for a voucher it searches that voucher's products.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Stubs: p1 has two bundles (Set A with two products, Set B with one), a product search
        // returns one hit, voucher v1 has two products, and one pick-up point is listed for
        // latitude 31.2 and longitude 121.5.
        server = new StubServer("{\"GET /packageProductsList/p1\": [{\"name\": \"Set A\", \"products\": [{\"id\": \"p1\", \"title\": \"Tea\"}, {\"id\": \"p2\", \"title\": \"Cup\"}]},"
                + " {\"name\": \"Set B\", \"products\": [{\"id\": \"p3\", \"title\": \"Pot\"}]}],"
                + " \"GET /productList\": {\"results\": [{\"id\": \"p1\", \"title\": \"Tea\"}]},"
                + " \"GET /productsByVoucherId/v1\": {\"results\": [{\"id\": \"p2\", \"title\": \"Cup\"}, {\"id\": \"p3\", \"title\": \"Pot\"}]},"
                + " \"GET /deliveryPointList?isActive=1&type=0&latitude=31.2&longitude=121.5&where={}\": {\"results\": [{\"objectId\": \"d1\", \"name\": \"North Gate\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void bundlesOfAProductAreListed() throws Exception {
        ProductPackageActivity activity = Robolectric.buildActivity(ProductPackageActivity.class,
                new Intent().putExtra("product_id", "p1")).setup().get();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Two rows, one per bundle, not one per product.
        waitFor(list, 2);
    }

    @Test
    public void searchListsMatchesAndKeepsTheKeywordOnce() throws Exception {
        // Opened with search=tea, the screen searches at once; the test then searches cup, then
        // tea again.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("search", "tea")).setup().get();
        waitFor(find(activity.findViewById(R.id.result_content), RecyclerView.class), 1);
        search(activity, "cup");
        search(activity, "tea");
        waitFor(find(activity.findViewById(R.id.result_content), RecyclerView.class), 1);
        // tea was searched twice but appears once and first, and cup follows it.
        assertEquals(Arrays.asList("tea", "cup"), activity.loadSearchHistory());
    }

    @Test
    public void voucherSearchListsThatVouchersProducts() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("voucher_id", "v1")).setup().get();
        // The keyword is arbitrary; the voucher extra should make the search return v1's products,
        // which the stub lists as two.
        search(activity, "p");
        waitFor(find(activity.findViewById(R.id.result_content), RecyclerView.class), 2);
    }

    @Test
    public void pickUpPointsAreAskedForNearTheAddress() throws Exception {
        java.lang.reflect.Field client = app.api.ProductApiClient.class.getDeclaredField("instance"); // an earlier test's client asks its own server
        client.setAccessible(true);
        client.set(null, null);
        // These coordinates match the latitude and longitude in the stubbed pick-up point query.
        DeliveryPointActivity activity = Robolectric.buildActivity(DeliveryPointActivity.class, new Intent()
                .putExtra("intent_key_latitude", 31.2).putExtra("intent_key_longitude", 121.5)).setup().get();
        // Waits for the adapter to exist, then expects the one stubbed point.
        assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> activity.recyclerView.getAdapter() != null));
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    private static void search(SearchActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.search_edit_text);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        assertNotNull(list);
        // Polls up to 500 times, idling the main looper and sleeping 10 ms each time (about five
        // seconds), then asserts the count so a timeout fails with the actual number.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
