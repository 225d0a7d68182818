/*
 * Robolectric tests for the mall order lists against a StubServer seeded through signIn. The first
 * test enters from the member centre's to-receive entry and checks where each row's buttons lead:
 * pay, presell balance, review, then cancel and long-press delete. Server-side effects are read
 * back by the status helper. The second test pages two presell order screens over a first page of
 * twenty plain orders and expects only the presell order from the second page. The @After method
 * stops the server, resets shared clients and signs out, so each test must assign server first.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.util.AccountManager;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.activities.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import order.entry.OrderStatusView;
import stub.backend.StubServer;

/**
 * The member centre's mall order entry opens the mall order list at its tab;
 * the rows' buttons pay, pay the presell balance, cancel and review; a long press deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class MallOrderListTest {
    /**
     * The item fragment is deliberately left open; each user appends "}]" to close the item and
     * the array, as in ITEMS + "}]}", which also closes the order object.
     */
    static final String ITEMS = "\"items\": [{\"productId\": 12, \"title\": \"Tea\", \"count\": 2, \"price\": 1250";
    /**
     * The three to-receive orders have statuses 1, 18 and 4. o2's presell window runs from 1 to
     * 9999999999999 ms, so the current time falls inside it. finalOrder answers bill 2002, which
     * is the bill number the balance payment must carry instead of 1002.
     */
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"GET /orderList/u1?skip=0&limit=20&sort=-createdAt&type=readyToReceive\": {\"count\": 3, \"results\": ["
            + "  {\"id\": \"o1\", \"billNum\": 1001, \"payPrice\": 2500, \"orderStatus\": 1, " + ITEMS + "}]},"
            + "  {\"id\": \"o2\", \"billNum\": 1002, \"orderStatus\": 18, " + ITEMS
            + "   , \"presell\": {\"finalPaymentStartAt\": 1, \"finalPaymentEndAt\": 9999999999999}}]},"
            + "  {\"id\": \"o3\", \"billNum\": 1003, \"orderStatus\": 4, " + ITEMS + "}]}]},"
            + " \"POST /finalOrder/u1\": {\"id\": \"o2\", \"billNum\": 2002, \"payPrice\": 900},"
            + " \"GET /delOrder/o1\": {}}";
    private StubServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
        OrderConfirmActivityTest.resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the GET response code for a path, or 0 on any failure, so an await built on it keeps
     * polling.
     */
    int status(String path) {
        try {
            return ((HttpURLConnection) new URL(server.baseUrl() + path).openConnection()).getResponseCode();
        } catch (Exception e) {
            return 0;
        }
    }

    @Test
    public void theToReceiveEntryOpensItsTabWhoseButtonsAct() throws Exception {
        server = signIn(SEED);
        Activity member = Robolectric.buildActivity(Activity.class).setup().get();
        new OrderStatusView(member, 1).getView().findViewById(R.id.receive_order_layout).performClick();
        Intent entry = shadowOf(member).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), entry.getComponent().getClassName());
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, entry).setup().get();
        RecyclerView list = activity.recyclerView;
        await(() -> list.getAdapter().getItemCount() == 3);
        // Laid out 9000 px tall so all three rows are attached and can be addressed by child
        // index.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        // an item reads its title on its first line: the other order lists' empty views take no room of their own
        android.widget.TextView title = list.getChildAt(0).findViewById(IdRes.product_title);
        assertEquals("Tea", title.getText().toString());
        // The title's top inside its parent plus the parent's top inside the row must be 0,
        // meaning nothing above the title takes height.
        assertEquals(0, title.getTop() + ((View) title.getParent()).getTop());

        list.getChildAt(0).findViewById(IdRes.third_action).performClick(); // pay now
        // The pay intent's extra is keyed "bilNum", and it carries o1's bill 1001.
        assertEquals("1001", shadowOf(activity).getNextStartedActivity().getStringExtra("bilNum"));
        list.getChildAt(1).findViewById(IdRes.third_action).performClick(); // final payment
        // The balance payment starts only after the finalOrder answer arrives, so the test peeks
        // until an intent is queued before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent balance = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), balance.getComponent().getClassName());
        assertEquals("2002", balance.getStringExtra("bilNum"));
        list.getChildAt(2).findViewById(IdRes.third_action).performClick(); // write a review
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1003", review.getStringExtra("billNum"));

        list.getChildAt(0).findViewById(IdRes.first_action).performClick(); // cancel
        // Cancelling o1 is confirmed once orderStatus/o1 answers 200.
        await(() -> status("orderStatus/o1") == 200);
        // The long press opens an AlertDialog, and its positive button confirms the delete; the
        // wait then ends when delOrder/o1 answers 404.
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> status("delOrder/o1") == 404);
    }

    /** Both presell order lists page on past twenty orders: a presell order on the second page is listed. */
    @Test
    public void presellOrdersPastTheFirstPageAreListed() throws Exception {
        // Builds twenty plain orders, n0 to n19, as the first page, so the only presell order, p1
        // with presellType 2, is on the page at skip=20.
        StringBuilder page = new StringBuilder("{\"id\": \"n0\", " + ITEMS + "}]}");
        for (int i = 1; i < 20; i++) {
            page.append(", {\"id\": \"n").append(i).append("\", ").append(ITEMS).append("}]}");
        }
        // Each page is seeded under both a sort and a sortField query, so either screen's request
        // finds an answer.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /orderList/u1?skip=0&limit=20&sort=-createdAt\": {\"results\": [" + page + "]},"
                + " \"GET /orderList/u1?skip=0&limit=20&sortField=-createdAt\": {\"results\": [" + page + "]},"
                + " \"GET /orderList/u1?skip=20&limit=20&sort=-createdAt\": {\"results\": [{\"id\": \"p1\", \"presellType\": 2, " + ITEMS + "}]}]},"
                + " \"GET /orderList/u1?skip=20&limit=20&sortField=-createdAt\": {\"results\": [{\"id\": \"p1\", \"presellType\": 2, " + ITEMS + "}]}]}}");
        java.lang.reflect.Field client = app.api.ProductApiClient.class.getDeclaredField("instance"); // an earlier test's client asks its own server
        client.setAccessible(true);
        client.set(null, null);
        // The same check runs for both PreSellOrderListActivity classes, from two packages.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(PreSellOrderListActivity.class,
                com.ixdelin.mobile.module.product.activities.PreSellOrderListActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            java.lang.reflect.Field retrofit = com.ixdelin.mobile.module.common.CommonLibApp.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(com.ixdelin.mobile.module.common.CommonLibApp.getInstance())).callFactory();
            // Waits until the list has an adapter and the shared OkHttp dispatcher has no running
            // call, that is, until both pages have been answered; assertTrue fails if the wait
            // runs out.
            org.junit.Assert.assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> list.getAdapter() != null && http.dispatcher().runningCallsCount() == 0));
            // Of twenty-one orders served, only p1 is listed.
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }
}
