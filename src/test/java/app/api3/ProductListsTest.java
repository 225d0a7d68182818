package app.api3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.StubServer;

/** Job 62: the mall facade lists products by serial number, by ids and by live room from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductListsTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listsBySerialNumberIdsAndLiveRoom() throws Exception {
        server = new StubServer("{\"GET /productListForSerialNum\": {\"results\": [{\"id\": \"p1\", \"title\": \"Tea\"}]},"
                + " \"GET /productList\": {\"results\": [{\"id\": \"p2\", \"title\": \"Cup\"}, {\"id\": \"p3\", \"title\": \"Pot\"}]},"
                + " \"GET /productListByLiveId/l1\": {\"results\": [{\"id\": \"p4\", \"title\": \"Jam\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        List<String> titles = new ArrayList<>();
        ApiCallbacks.ApiCallback<MaxResponse<Product>> collect = new ApiCallbacks.ApiCallback<MaxResponse<Product>>() {
            @Override
            public void onSuccess(MaxResponse<Product> response) {
                for (Product product : response.getResults()) {
                    titles.add(product.getTitle());
                }
            }

            @Override
            public void onFail(Throwable e) {
                titles.add("failed");
            }
        };
        MallApi.getInstance().loadProductsBySerialNumber("SN1", 0, 10, "-createdAt", collect);
        waitFor(titles, 1);
        MallApi.getInstance().loadProductsByIds(new ArrayList<>(Arrays.asList(2, 3)), collect);
        waitFor(titles, 3);
        MallApi.getInstance().loadProductsByLiveId("l1", 0, 10, null, collect);
        waitFor(titles, 4);
        assertEquals(Arrays.asList("Tea", "Cup", "Pot", "Jam"), titles);
    }

    private static void waitFor(List<String> titles, int count) throws InterruptedException {
        for (int i = 0; i < 500 && titles.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
