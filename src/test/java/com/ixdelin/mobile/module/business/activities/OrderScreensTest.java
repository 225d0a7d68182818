/*
 * Checks the order list, order detail and tracking screens under Robolectric against a StubServer,
 * reusing signIn and await from OrderConfirmActivityTest. SEED answers the login, the member's
 * community order list, the mall and community versions of order o1 with different bill numbers,
 * and a two-step tracking query; tests vary it by string edits. billText builds
 * OrderDetailActivity for o1 and waits for its bill line, so later steps start from a loaded
 * detail screen whose views are reached by child position. stopServer clears the server, the
 * clients, the account and the cached cart between tests.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import app.ids.IdRes;
import app.product.detail.OrderTabFragment;
import app.util.AccountManager;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * The order tab lists the member's community orders, an order's detail loads
 * from the mall or the community order service (a leader writes its lines' remarks, a buyer buys one
 * again), and its shipment steps come from the tracking service the setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Order o1 has bill 1001 from GET /order/o1 and 2002 from GET /communityOrder/o1, so the bill
     * text shows which service answered. The seed ends in its closing brace, which one test cuts
     * off to append entries.
     */
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"GET /communityOrderList/u1\": {\"count\": 1, \"results\": [{\"id\": \"o1\", \"billNum\": 1001, \"orderStatus\": 1,"
            + "   \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 2, \"price\": 1250}]}]},"
            + " \"GET /order/o1\": {\"id\": \"o1\", \"billNum\": 1001, \"payPrice\": 2500, \"expressCompanyCode\": \"shunfeng\", \"expressNum\": \"SF1\","
            + "   \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 2, \"price\": 1250}]},"
            + " \"GET /communityOrder/o1\": {\"id\": \"o1\", \"billNum\": 2002, \"payPrice\": 2500, \"items\": []},"
            + " \"GET /query\": {\"data\": [{\"time\": \"2026-12-02\", \"context\": \"signed\"}, {\"time\": \"2026-12-01\", \"context\": \"picked up\"}]}}";
    private StubServer server;

    @After
    public void stopServer() throws Exception {
        // Stopping the server, resetting the clients and logging out mirror
        // OrderConfirmActivityTest's cleanup, so the next signIn starts bare.
        server.stop();
        OrderConfirmActivityTest.resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        // the cart keeps the preferences of the app it first saw
        java.lang.reflect.Field cart = CartManager.class.getDeclaredField("instance");
        cart.setAccessible(true);
        cart.set(null, null);
    }

    @Test
    public void theOrderTabListsTheMembersCommunityOrders() throws Exception {
        server = signIn(SEED);
        // A bare AppCompatActivity hosts the fragment. commitNow adds it synchronously, so its
        // child pages exist by the time polling starts.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderTabFragment()).commitNow();
        // Each pass walks every page fragment under the tab and takes the first list holding
        // exactly the one seeded order. Pages without a view yet are skipped, and returning false
        // keeps polling.
        await(() -> {
            for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
                    if (list != null && list.getAdapter().getItemCount() == 1) {
                        // The list is laid out at 480 × 4000 so its row is bound and sized. A
                        // failing assertion inside throws at once and ends the test rather than
                        // being polled.
                        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                        list.layout(0, 0, 480, 4000);
                        // the row has no actions of its own: no unlabelled buttons
                        assertEquals(View.GONE, list.getChildAt(0).findViewById(app.res2.IdRes.primaryButton).getVisibility());
                        // the item's title has room in its row (no empty views of the other order lists take it), and no presell countdown
                        assertTrue(list.getChildAt(0).findViewById(app.res2.IdRes.itemTitle).getHeight() > 0);
                        assertFalse(list.getChildAt(0).findViewById(app.res2.IdRes.presellLayout).isShown());
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * community sets the intent_order_community flag. Child 0 of the detail root is the bill text,
     * and it is polled until non-empty, meaning the detail request has been answered.
     */
    static TextView billText(boolean community) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", "o1").putExtra("intent_order_community", community);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView bill = (TextView) root.getChildAt(0);
        await(() -> bill.getText().length() > 0);
        return bill;
    }

    @Test
    public void anOrderLoadsFromTheMallOrTheCommunityServiceAndNamesItsCarrier() throws Exception {
        server = signIn(SEED);
        TextView mall = billText(false);
        assertTrue(mall.getText().toString().contains("1001"));
        // Child 1, beside the bill, shows a carrier name for the code shunfeng with the tracking
        // number SF1, in brackets.
        TextView express = (TextView) ((LinearLayout) mall.getParent()).getChildAt(1);
        assertEquals("(\u987a\u4e30\u901f\u8fd0 SF1)", express.getText().toString());
        // The community flag makes the same id load from GET /communityOrder/o1, hence bill 2002.
        assertTrue(billText(true).getText().toString().contains("2002"));
    }

    /** The logistics button tapped while the order has not come is left alone. */
    @Test
    public void theLogisticsButtonWaitsForTheOrder() throws Exception {
        // Renaming the key leaves GET /order/o1 without its seeded answer, so the order never
        // loads. The button is clicked straight after setup, with no waiting.
        server = signIn(SEED.replace("GET /order/o1", "GET /order/o9"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", "o1");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        activity.expressButton.performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLeaderWritesALinesRemarkAndTheBuyerBuysItAgain() throws Exception {
        server = signIn(SEED);
        // Child 3 of the detail layout is the items list. Its context is the detail activity,
        // which is used below to reach the cart.
        RecyclerView items = (RecyclerView) ((LinearLayout) billText(false).getParent()).getChildAt(3);
        OrderDetailActivity buyer = (OrderDetailActivity) items.getContext();
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 480, 1600);
        // Without check_by_leader, the remark button is hidden.
        assertEquals(View.GONE, items.getChildAt(0).findViewById(IdRes.item_remark_button).getVisibility());
        // Buying again puts the line in the cart valid, ticked and with a mall scope.
        items.getChildAt(0).findViewById(IdRes.order_item_action).performClick();
        ProductData line = CartManager.getInstance(buyer).getProducts().get(0);
        assertTrue(line.isValid() && line.isChecked() && line.getMallScope() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", "o1").putExtra("check_by_leader", true);
        // check_by_leader opens the same order as the leader. The list is polled for an adapter,
        // then laid out so its row exists before the remark button is clicked.
        OrderDetailActivity leader = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        await(() -> leader.itemsView.getAdapter() != null);
        leader.itemsView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        leader.itemsView.layout(0, 0, 480, 1600);
        leader.itemsView.getChildAt(0).findViewById(IdRes.item_remark_button).performClick();
        Intent remark = org.robolectric.Shadows.shadowOf(leader).getNextStartedActivity();
        assertEquals(OrderRemarkInputActivity.class.getName(), remark.getComponent().getClassName());
    }

    /** A line's saved choice written in brackets, not a list, leaves the line's choices shown. */
    @Test
    public void aLinesChoiceWrittenInBracketsStillShowsItsChoices() throws Exception {
        // Cutting off the final brace lets entries be appended: a GET /order/o1 whose line's
        // productCustom is a JSON string with note "[gift wrap]", and custom attributes for
        // product 12 keyed note.
        server = signIn(SEED.substring(0, SEED.length() - 1)
                + ", \"GET /order/o1\": {\"id\": \"o1\", \"billNum\": 1001, \"items\": [{\"id\": \"i1\", \"productId\": 12, \"title\": \"Tea\", \"count\": 2, \"price\": 1250,"
                + " \"productCustom\": \"{\\\"note\\\": \\\"[gift wrap]\\\"}\"}]},"
                + " \"POST /productCustomAttr\": [{\"productId\": 12, \"customs\": [{\"key\": \"note\", \"text\": \"Note\", \"type\": 3}]}]}");
        RecyclerView items = (RecyclerView) ((LinearLayout) billText(false).getParent()).getChildAt(3);
        // Each poll lays the list out again, since the row and its attribute definitions may
        // arrive after the first pass.
        await(() -> {
            items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            items.layout(0, 0, 480, 1600);
            return items.getChildCount() == 1 && items.getChildAt(0).findViewById(IdRes.item_custom_attr_container).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void trackingListsTheStepsOfTheTrackingService() throws Exception {
        server = signIn(SEED);
        // The screen gets the carrier code shunfeng and the number SF1. The seeded GET /query
        // answer has two steps, so two rows are expected once an adapter is set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressWebActivity.class)
                .putExtra("type", "shunfeng").putExtra("id", "SF1").putExtra("is_mall", true);
        ExpressWebActivity activity = Robolectric.buildActivity(ExpressWebActivity.class, intent).setup().get();
        RecyclerView steps = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> steps.getAdapter() != null);
        assertEquals(2, steps.getAdapter().getItemCount());
    }
}
