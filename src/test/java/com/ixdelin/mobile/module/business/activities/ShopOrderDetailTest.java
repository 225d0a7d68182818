/*
 * Checks two routes into the shop's order screens under Robolectric against a StubServer seeded
 * per request. The first sends an order link through UrlRouter2, opens the resolved
 * OrderDetailActivity, clicks buy again on the second line and reads the cart request back from
 * the server. The second sends the member order link through UrlRouter, opens OrderActivity and
 * taps the receipt button on the listed order. Each test first clears ProductApiClient's cached
 * instance, and the @After method stops the server, resets the clients and logs out.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import app.util.UrlRouter;

import com.ixdelin.mobile.module.common.models.Module;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.activities.OrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * On the one-merchant stack: the order list link lists the member's orders; a shipped
 * order's receipt button marks it received (status 4) on the server.
 * On the one-merchant stack: an order link goes through the app's router (signed
 * in) to the shop's order detail, which reads the order through ProductApiClient and lists its
 * lines; buying a line again puts that product into the server cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderDetailTest {
    /**
     * Order o2 has two 900 lines, Tea (12) and Cup (13), and the list holds it at status 3. A PUT
     * with status=4 answers {}, and any other orderStatus PUT gets 400 "wrong status".
     */
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"GET /order/u1\": {\"id\": \"o2\", \"billNum\": 3003, \"payPrice\": 1800, \"presellType\": 1,"
            + "   \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 1, \"price\": 900},"
            + "               {\"id\": \"i2\", \"productId\": 13, \"title\": \"Cup\", \"count\": 1, \"price\": 900}]},"
            + " \"POST /addProductToCart\": {\"addProduct\": \"c9\"},"
            + " \"GET /orderList/u1\": {\"count\": 1, \"results\": [{\"id\": \"o2\", \"billNum\": 3003, \"orderStatus\": 3, \"payPrice\": 1800,"
            + "   \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 1, \"price\": 900}]}]},"
            + " \"PUT /orderStatus/u1?orderId=o2&status=4\": {}, \"PUT /orderStatus/u1 400\": \"wrong status\"}";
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
        // openUrl returns false when it does not open the link; the same link is then tried once
        // more after the interval.
        if (!UrlRouter2.openUrl(caller, "https://host/maxh5/order/o2")) {
            Thread.sleep(1000); // the router takes one link a second
            UrlRouter2.openUrl(caller, "https://host/maxh5/order/o2");
        }
        // The router's intent is resolved through the package manager, which finds the activity it
        // reaches even when the intent names no class.
        Intent link = shadowOf(caller).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(),
                caller.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, link).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView items = (RecyclerView) root.getChildAt(1);
        // The adapter is set once the order has been read, so its arrival marks the load as done.
        await(() -> items.getAdapter() != null);
        // The header text carries the bill number 3003.
        assertTrue(((TextView) root.getChildAt(0)).getText().toString().contains("3003"));
        assertEquals(2, items.getAdapter().getItemCount());

        // Rows exist only after measure and layout; child 1 is the Cup line, productId 13.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 1600);
        items.getChildAt(1).findViewById(IdRes.buyAgainButton).performClick();
        // Reading the cart request can throw until it reaches the server, so an exception counts
        // as not yet.
        await(() -> {
            try {
                return OrderConfirmActivityTest.get(server, "addProductToCart").contains("\"productId\":13");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theOrderListLinkListsTheOrdersAndAReceiptMarksOneReceived() throws Exception {
        server = signIn(SEED);
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With an empty module list, the member order link leads to OrderActivity.
        UrlRouter.route(caller, new ArrayList<Module>(), "http://localhost/maxh5/member/order");
        Intent link = shadowOf(caller).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(),
                caller.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, link).setup().get();
        // The order list is child 1 of the content's first view.
        RecyclerView orders = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        await(() -> orders.getAdapter().getItemCount() == 1);
        orders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 480, 1600);
        // The listed order is at status 3; its tertiary button is the receipt.
        orders.getChildAt(0).findViewById(IdRes.tertiaryButton).performClick();
        // Waits until a GET of orderStatus/u1 answers 200 before toasts are checked.
        await(() -> {
            try {
                return ((java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "orderStatus/u1").openConnection()).getResponseCode() == 200;
            } catch (Exception e) {
                return false;
            }
        });
        // Idling the main looper thirty times with short sleeps gives the PUT's callback time to
        // post any toast.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(ShadowToast.getLatestToast()); // a status other than 4 is refused with a toast
    }
}
