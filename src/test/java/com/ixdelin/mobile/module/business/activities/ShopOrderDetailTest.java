package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductApiClient;
import app.res2.IdRes;
import app.util.AccountManager;
import app.util.UrlRouter2;

import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.backend.StubServer;

/**
 * Jobs 68 and 69 on the one-merchant stack: an order link goes through the app's router (signed
 * in) to the shop's order detail, which reads the order through ProductApiClient and lists its
 * lines; buying a line again puts that product into the server cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"GET /order/u1\": {\"id\": \"o2\", \"billNum\": 3003, \"payPrice\": 1800, \"presellType\": 1,"
            + "   \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 1, \"price\": 900},"
            + "               {\"id\": \"i2\", \"productId\": 13, \"title\": \"Cup\", \"count\": 1, \"price\": 900}]},"
            + " \"POST /addProductToCart\": {\"addProduct\": \"c9\"}}";
    private StubServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
        OrderConfirmActivityTest.resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anOrderLinkOpensTheShopsOrderWithItsLines() throws Exception {
        server = signIn(SEED);
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        if (!UrlRouter2.openUrl(caller, "https://host/maxh5/order/o2")) {
            Thread.sleep(1000); // the router takes one link a second
            UrlRouter2.openUrl(caller, "https://host/maxh5/order/o2");
        }
        Intent link = shadowOf(caller).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(),
                caller.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, link).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView items = (RecyclerView) root.getChildAt(1);
        await(() -> items.getAdapter() != null);
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().contains("3003"));
        assertEquals(2, items.getAdapter().getItemCount());

        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 1600);
        items.getChildAt(1).findViewById(IdRes.buyAgainButton).performClick();
        await(() -> {
            try {
                return OrderConfirmActivityTest.get(server, "addProductToCart").contains("\"productId\":13");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
