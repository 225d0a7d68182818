/*
 * Drives CartBlockAdapter.updateCount against a stub HTTP server that serves a seeded cart. The
 * tests check that a count above a line's stock is refused and that a count the server rejects is
 * rolled back. Each test starts a fresh StubServer, points CommonLibApp.API_BASE_URL at it and
 * clears the ProductApiClient singleton. await then pumps the Robolectric main looper until the
 * callbacks arrive.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ProductApiClient;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartProductItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stub.backend.StubServer;

/**
 * A package-sale block of the one-merchant cart (read from the server) takes one count for
 * all its lines; a count above any line's stock is refused and changes nothing, an accepted one is
 * sent for every line and the block's totals are recalculated by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartBlockTest {
    /**
     * Keys are "METHOD path" and values are the JSON bodies served. The single block has two lines
     * with count 1 and stocks of 5 and 3, so 3 is the largest count that both lines accept.
     */
    static final String SEED = "{\"GET /cartProducts\": [{\"specialOfferId\": \"p1\", \"specialOfferType\": 5, \"products\": ["
            + "   {\"objectId\": \"c1\", \"count\": 1, \"stock\": 5, \"valid\": true, \"checked\": true},"
            + "   {\"objectId\": \"c2\", \"count\": 1, \"stock\": 3, \"valid\": true, \"checked\": true}]}],"
            + " \"POST /batchUpdateCartNum\": {},"
            + " \"POST /calcCartAll\": [{\"totalAmount\": 4000, \"originalTotalAmount\": 4000}]}";
    private StubServer server;

    /**
     * Clearing the singleton after stopping the server keeps the next test from reusing a client
     * bound to this server's URL.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        resetClient();
    }

    /**
     * Sets the static instance field to null by reflection, so the next
     * ProductApiClient.getInstance call builds a new client.
     */
    static void resetClient() throws Exception {
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs up to 500 rounds of idling the main looper and then sleeping 10 ms, about five seconds
     * in all, and fails if the condition still does not hold.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The cart's blocks as the app reads them from a server seeded with this seed. */
    private List<CartBlock> loadBlocks(String seed) throws Exception {
        server = new StubServer(seed);
        // Set before resetClient and getInstance, so the client built next reads this server's
        // URL.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetClient();
        // An array slot lets the anonymous callback store its result. On failure it holds the
        // Throwable instead of the list, and the cast below then throws.
        final Object[] blocks = new Object[1];
        ProductApiClient.getInstance().getCartProducts(new ApiCallbacks.ApiCallback<List<CartBlock>>() {
            @Override
            public void onSuccess(List<CartBlock> result) {
                blocks[0] = result;
            }

            @Override
            public void onFail(Throwable t) {
                blocks[0] = t;
            }
        });
        await(() -> blocks[0] != null);
        return (List<CartBlock>) blocks[0];
    }

    @Test
    public void aPackageCountIsCappedByTheSmallestStockAndRecalculatedWhenAccepted() throws Exception {
        List<CartBlock> blocks = loadBlocks(SEED);
        CartBlock block = blocks.get(0);
        final boolean[] changed = new boolean[1];
        CartBlockAdapter adapter = new CartBlockAdapter(blocks, deleted -> changed[0] = true);
        adapter.context = RuntimeEnvironment.getApplication();

        // 4 exceeds line c2's stock of 3, so the count is refused: both lines keep 1 and no block
        // result is set.
        adapter.updateCount(block, 4);
        for (CartProductItem item : block.getProducts()) {
            assertEquals(1, item.getCount());
        }
        assertNull(block.getBlockResult());

        // 3 equals the smaller stock, so it is accepted, and the test waits for the change
        // listener before checking the counts and the seeded total of 4000.
        adapter.updateCount(block, 3);
        await(() -> changed[0]);
        for (CartProductItem item : block.getProducts()) {
            assertEquals(3, item.getCount());
        }
        assertEquals(4000, block.getBlockResult().getTotalAmount());
    }

    @Test
    public void aPackageCountTheServerRefusesGoesBackToTheCountItHad() throws Exception {
        // The replaced key gives the update endpoint a 500 status, so the server rejects the count
        // change.
        List<CartBlock> blocks = loadBlocks(SEED.replace("\"POST /batchUpdateCartNum\"", "\"POST /batchUpdateCartNum 500\""));
        CartBlock block = blocks.get(0);
        CartBlockAdapter adapter = new CartBlockAdapter(blocks, deleted -> { });
        adapter.context = RuntimeEnvironment.getApplication();

        adapter.updateCount(block, 2);
        // Both lines must return to their earlier count of 1 after the rejection, and no block
        // result may be set.
        await(() -> block.getProducts().get(0).getCount() == 1 && block.getProducts().get(1).getCount() == 1);
        assertNull(block.getBlockResult());
    }
}
