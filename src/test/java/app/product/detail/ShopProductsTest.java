/*
 * Tests ShopProductFragment2 against a StubServer, using the same per-test server and MallApi
 * reset as the home test. The first test loads two products for shop s1, opens the category list,
 * expands a top-level category and picks its subcategory. That pick narrows the products to one
 * and renames the category label. The second test serves no routes at all and expects the empty
 * view. The waitFor helper polls, lays out and asserts, so a view's rows can be read directly
 * after it returns.
 */
package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import res.R;
import stub.backend.StubServer;

/** A shop's products: the first page, then the two-level category filter narrows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopProductsTest {
    /**
     * Fruit, with id 7, has one secondary entry, 71, and Tea has none. Only category 71 has a
     * filtered list, holding just p1.
     */
    private static final String SEED = "{"
            + "\"GET /shopProductsById/s1\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}, {\"id\": \"p2\", \"title\": \"Green tea\", \"price\": 800}]},"
            + "\"GET /firstAndSecondaryCategoryList/s1\": {\"count\": 2, \"results\": [{\"id\": 7, \"name\": \"Fruit\", \"secondary\": [{\"id\": 71, \"name\": \"Apples\"}]}, {\"id\": 8, \"name\": \"Tea\"}]},"
            + "\"GET /productListByCategoryId/71\": {\"count\": 1, \"results\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]}}";
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        resetMallApi();
    }

    private static void resetMallApi() throws Exception {
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Waits until the adapter exists and holds count items, then lays out the list so getChildAt
     * returns rows. The assertion fails the test if the wait ran out first.
     */
    private static void waitFor(RecyclerView list, int count) throws Exception {
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void listsTheShopsProductsThenAChosenSubcategorysOnly() throws Exception {
        server = new StubServer(SEED);
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment starts with the shop id and a second argument, which is 1 here and 0 in the
        // empty-shop test.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShopProductFragment2.newInstance("s1", 1)).commitNow();

        RecyclerView products = host.findViewById(R.id.productRecycler);
        waitFor(products, 2);
        assertEquals("Green tea", ((TextView) products.getChildAt(1).findViewById(R.id.productName)).getText().toString());

        // root, Fruit, Tea; a tap on Fruit shows its subcategory under it
        host.findViewById(R.id.categoryLabel).performClick();
        RecyclerView categories = host.findViewById(R.id.categoryRecycler);
        // 3 rows: the root entry, then Fruit, then Tea.
        waitFor(categories, 3);
        categories.getChildAt(1).performClick();
        // Tapping Fruit at index 1 inserts its one subcategory, giving 4 rows, with Apples at
        // index 2 directly below Fruit.
        waitFor(categories, 4);
        categories.getChildAt(2).performClick();

        // Picking subcategory 71 requests its list, which holds a single product, and the label
        // takes the subcategory's name.
        waitFor(products, 1);
        assertEquals("Apples", ((TextView) host.findViewById(R.id.categoryLabel)).getText().toString());
    }

    @Test
    public void aShopWhoseProductsFailToLoadShowsTheEmptyView() throws Exception {
        // An empty seed has no routes, so the product request for shop s2 gets no product list.
        server = new StubServer("{}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ShopProductFragment2.newInstance("s2", 0)).commitNow();
        View empty = host.findViewById(R.id.emptyView);
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
