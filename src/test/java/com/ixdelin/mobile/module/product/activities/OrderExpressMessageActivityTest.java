/*
 * Checks the notices screen, reached through the goto action with a module link, against a stub
 * server started once for the whole class. Signed in, the screen lists two messages. Tapping the
 * first, an express notice for order o9, fetches that order and opens shipment tracking with its
 * express number and company code. Tapping the second opens the order detail for o8. Other tests
 * check that a pause and resume keeps the first page, that a signed-out user sees the login panel,
 * and that a message stamped 12:30 shows that same moment. The product API singleton is cleared
 * before and after the class so it binds to this server.
 */
package com.ixdelin.mobile.module.product.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MessageAdapter;
import app.api.ProductApiClient;
import app.res2.IdRes;
import app.util.AccountManager;
import app.util.TimeFormatter;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.models.MessageInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import stub.backend.StubServer;

/** An express message in the notices opens the tracking of its order's shipment, a mall order message its order. */
@RunWith(RobolectricTestRunner.class)
public class OrderExpressMessageActivityTest {
    /**
     * Shared by every test in the class: started in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Stubs login, the first page of messages (count 2), the next page at skip=2 answered with
        // no results, and order o9 with its express number and company code.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /messages\": {\"count\": 2, \"results\": [{\"messageType\": 4, \"orderId\": \"o9\", \"platform\": \"B2C\","
                + " \"content\": \"Your order has shipped\", \"createdAt\": \"2026-12-01T10:00:00.000\"},"
                + " {\"messageType\": 1, \"orderId\": \"o8\", \"platform\": \"BBC\", \"content\": \"Your order is paid\"}]},"
                + "\"GET /messages?limit=15&skip=2&where={\\\"valid\\\":true,\\\"source\\\":{\\\"$in\\\":[4]}}\": {\"count\": 2, \"results\": []},"
                + "\"GET /order/u7?orderId=o9\": {\"id\": \"o9\", \"expressNum\": \"SF9\", \"expressCompanyCode\": \"shunfeng\"}}");
        // Hands the server to AccountTestSupport, then clears the product client so it is rebuilt
        // against this server.
        AccountTestSupport.useServer(server);
        resetProductApi();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
        resetProductApi();
    }

    private static void resetProductApi() throws Exception {
        // Sets the product client's static instance to null by reflection, so the next call builds
        // a new client.
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void signOut() {
        // Signs out after each test so no test depends on a sign-in left by another.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anExpressMessageOpensTheShipmentTracking() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The notices are reached by an implicit intent; the first assertion checks that the
        // manifest resolves it to this activity.
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.notice"));
        assertEquals(OrderExpressMessageActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        OrderExpressMessageActivity screen = Robolectric.buildActivity(OrderExpressMessageActivity.class, route).setup().get();
        // Signed in, the login panel stays hidden.
        assertEquals(View.GONE, screen.findViewById(IdRes.loginLayout).getVisibility());
        RecyclerView list = screen.findViewById(IdRes.recyclerView);
        // Waits for both the adapter count and the laid-out children, because the clicks below
        // need real row views.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));

        // The express message: its tap fetches order o9 and should open tracking with expressNum
        // SF9 as "id" and the company code as "type".
        list.getChildAt(0).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExpressWebActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("SF9", tracking.getStringExtra("id"));
        assertEquals("shunfeng", tracking.getStringExtra("type"));

        // The order message's intent is read without waiting and resolved through the package
        // manager, not read from its component.
        list.getChildAt(1).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.business.activities.OrderDetailActivity.class.getName(),
                screen.getPackageManager().resolveActivity(order, 0).activityInfo.name);
        assertEquals("o8", order.getStringExtra("id"));
    }

    /** Coming back to the notices shows their first page again, not the empty page after it. */
    @Test
    public void comingBackShowsTheFirstPageAgain() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.notice"));
        // The controller is kept so the same screen can be paused and resumed.
        ActivityController<OrderExpressMessageActivity> controller = Robolectric.buildActivity(OrderExpressMessageActivity.class, route).setup();
        RecyclerView list = controller.get().findViewById(IdRes.recyclerView);
        SwipeRefreshLayout refresh = controller.get().findViewById(IdRes.swipeRefreshLayout);
        // Waits until the first page is shown and the refresh indicator has stopped, so the resume
        // starts from a settled screen.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && !refresh.isRefreshing()));
        // The stub answers the skip=2 page with no results. If the resume fetched that page in
        // place of the first, the list would no longer hold the two messages.
        controller.pause().resume();
        assertTrue(AccountTestSupport.waitFor(() -> !refresh.isRefreshing()));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void signedOutTheNoticesAskForSignIn() {
        // Logs out explicitly so the screen opens signed out whatever ran before.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.notice"));
        OrderExpressMessageActivity screen = Robolectric.buildActivity(OrderExpressMessageActivity.class, route).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.loginLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(IdRes.contentLayout).getVisibility());
    }

    /** A message of the noon hour shows its own time, not one twelve hours off. */
    @Test
    public void aNoonMessageShowsItsOwnTime() throws Exception {
        // A bare activity supplies a context; the adapter is tested directly, without the notices
        // screen or the server.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Today's date in UTC, so the UTC instant built below falls on the same calendar day as
        // the message's date string.
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy-MM-dd");
        utcDay.setTimeZone(TimeZone.getTimeZone("UTC"));
        String day = utcDay.format(new Date());
        ArrayList<MessageInfo> messages = new ArrayList<>();
        // The createdAt string has no zone. The assertion expects it to be read as 12:30 UTC.
        messages.add(new Gson().fromJson("{\"createdAt\": \"" + day + "T12:30:00.000\"}", MessageInfo.class));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new MessageAdapter(screen, messages, new ProgressBar(screen)));
        // Measures and lays out at 1080 by 2000 so the RecyclerView binds its first row without
        // being attached to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        long noon = Instant.parse(day + "T12:30:00Z").toEpochMilli();
        // The expected text comes from the app's own formatter, so it follows that formatter's
        // relative-day wording and the default time zone.
        assertEquals(TimeFormatter.formatRelativeDay(screen, noon),
                ((TextView) list.getChildAt(0).findViewById(IdRes.timeText)).getText().toString());
    }
}
