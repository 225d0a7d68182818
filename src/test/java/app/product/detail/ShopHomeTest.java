/*
 * Tests the business home fragment against a StubServer seeded with JSON bodies keyed by method
 * and path. Each test points the API base URL property at its own server, clears the cached
 * MallApi and CartManager instances so new ones are built against that URL, and hosts the fragment
 * in a bare AppCompatActivity. Loads arrive asynchronously, so each test alternately idles the
 * main looper and sleeps until the expected views appear. The first test checks the banner row,
 * the product cards, the card tap and the cart badge. The second makes a page request fail and
 * then checks that a later scroll requests it again. After each test the server is stopped and the
 * instances are cleared again, so no state carries over.
 */
package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.api3.MallApi;

import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import res.R;
import stub.backend.StubServer;

/** The business home: banners above the product cards; a card opens its product and puts it in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
    /**
     * Each key maps a request to the body served for it. With no quick entries and two products,
     * the home is expected to hold 3 adapter items: the row with the banner pager at index 0,
     * Apples at index 1 and Green tea at index 2.
     */
    private static final String SEED = "{"
            + "\"GET /bannerList\": [{\"bannerName\": \"Spring\", \"bannerImageUrl\": \"\", \"mallBannerType\": 2, \"product\": {\"id\": \"p1\"}},"
            + " {\"bannerName\": \"Summer\", \"bannerImageUrl\": \"\", \"mallBannerType\": 2, \"product\": {\"id\": \"p2\"}}],"
            + "\"GET /quickList\": [],"
            + "\"GET /productList\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}, {\"id\": \"p2\", \"title\": \"Green tea\", \"price\": 800}]}}";
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        reset();
    }

    /**
     * Nulls the static instance field of both classes, so neither the API base URL nor the cart
     * contents from an earlier test survive; the badge check expects a count of exactly one.
     */
    private static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void showsBannersAndProductCardsThatOpenAndAddToCart() throws Exception {
        server = new StubServer(SEED);
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // This must run after the property is set, because an API built before that would keep the
        // old base URL.
        reset();
        // Location permissions are granted before the fragment is added, so any permission check
        // during its start finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // commitNow adds the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusinessHomeFragment()).commitNow();

        RecyclerView list = host.findViewById(R.id.recycler_view);
        // the banners and the products come by two requests: wait for both
        ViewPager[] banners = new ViewPager[1];
        // Polls up to 500 times at 10 ms each, about five seconds at most. The pager is only
        // looked up once there are 3 items, and the one-element array lets the condition keep the
        // pager it found.
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() != 3 || (banners[0] = list.findViewById(R.id.bannerPager)) == null || banners[0].getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Measuring and laying out create the child views that getChildAt reads; a height of 4000
        // leaves room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(banners[0].getAdapter());

        // the second card: its name, a tap opens the product, its cart button counts in the home's badge
        assertEquals("Green tea", ((TextView) list.getChildAt(2).findViewById(R.id.productName)).getText().toString());
        list.getChildAt(2).performClick();
        // Robolectric records the started intent rather than launching the activity, so the test
        // can read its target and product id.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("id"));
        list.getChildAt(2).findViewById(R.id.addToCartButton).performClick();
        // With the cart cleared by reset, one tap gives a badge of "1".
        assertEquals("1", ((Button) host.findViewById(R.id.cart_count)).getText().toString());
    }

    /**
     * Idles the main looper so that posted responses are delivered, then sleeps, for up to 500
     * passes. The final assertion turns a timeout into a test failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        // The reported count is 3 but only two results are served, so the list expects a further
        // page when it is scrolled to its end.
        server = new StubServer(SEED.replace("\"count\": 2", "\"count\": 3"));
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        reset();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusinessHomeFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        SwipeRefreshLayout spinner = host.findViewById(R.id.refresh_layout);
        // The spinner must also have stopped, so that the scroll below starts a page load and does
        // not overlap the first one.
        await(() -> list.getAdapter().getItemCount() == 3 && !spinner.isRefreshing());
        list.measure(0, 0);
        // The short height of 400 leaves content below the fold, so scrolling down has distance to
        // cover.
        list.layout(0, 0, 1000, 400);

        // the next page fails (the stand-in forgets the list), then comes back with the third product
        java.net.HttpURLConnection drop = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "productList").openConnection();
        // A DELETE on the path makes the server drop that route, so the next page request gets no
        // product list.
        drop.setRequestMethod("DELETE");
        assertEquals(200, drop.getResponseCode());
        list.scrollBy(0, 10000);
        // The spinner shows while the page request is in flight; the next line waits for it to
        // stop after the failure.
        assertTrue(spinner.isRefreshing());
        await(() -> !spinner.isRefreshing());
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "productList").openConnection();
        post.setDoOutput(true);
        // A POST on the path serves this body from then on: one more product, Pears, under the
        // same count of 3.
        post.getOutputStream().write("{\"count\": 3, \"results\": [{\"id\": \"p3\", \"title\": \"Pears\", \"price\": 600}]}".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // The list already sits at its end, so a second downward scroll would not move it.
        // Scrolling up first makes the next scroll a real one that reaches the end again.
        list.scrollBy(0, -50);
        list.scrollBy(0, 10000);
        // Four items: the banner row plus three cards.
        await(() -> list.getAdapter().getItemCount() == 4);
    }
}
