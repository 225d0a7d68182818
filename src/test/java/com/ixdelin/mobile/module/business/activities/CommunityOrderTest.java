/*
 * Robolectric tests that drive the community-group order screens against a StubServer that signIn
 * seeds for each test. The first test chooses a pick-up point from the order confirmation, through
 * the point list, its map and a keyword search. The others cover the team-order tab reached from a
 * routed link, the confirm button on logout, and the member order search with pick-up code
 * verification. Each test checks what the client sent by reading the body the server recorded
 * through OrderConfirmActivityTest.get. Some tests change an endpoint's answer mid-test by posting
 * a new JSON body to its path.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CommonDialog;
import app.ids.IdRes;
import app.product.detail.CommunityTeamOrderFragment;
import app.util.AccountManager;
import app.util.UrlRouter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.activities.StoreMapActivity;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * A community-group shop's order picks its pick-up point from the shop's points
 * (each shown on the map), and the "communityOrder" link shows a leader the team's orders, which the leader confirms.
 * A keyword searches the member's orders again; a pick-up code is verified from the scan icon.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityOrderTest {
    /**
     * Assigned by signIn at the start of each test; a test that never calls signIn leaves it null
     * and stopServer then throws.
     */
    private StubServer server;

    /**
     * Undoes the per-test setup: the server first, then the clients OrderConfirmActivityTest keeps
     * between tests, then the AccountManager singleton's sign-in, so no account carries into the
     * next test.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        OrderConfirmActivityTest.resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * A RecyclerView binds and attaches its rows only during layout, so lists are measured and
     * laid out here at exactly 480 by 3200 px, enough height for every row these tests look up;
     * returning the list lets calls chain.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3200);
        return list;
    }

    @Test
    public void aPickUpPointChosenFromTheShopsPointsGoesIntoTheOrder() throws Exception {
        // Seeds the login as u1, a fee of 2500 (two items at 1250), and one pick-up point p1 at
        // latitude 30.1, which the map check below reads back.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500}]},"
                + " \"GET /deliveryPointList\": {\"count\": 1, \"results\": [{\"objectId\": \"p1\", \"name\": \"North Gate\", \"address\": \"1 Road\", \"serverTime\": \"9-18\", \"latitude\": 30.1, \"longitude\": 120.2}]}}");
        // TypeToken keeps the generic ArrayList<ProductData> type for Gson; the line's mallId m1
        // must reach the point picker as its mall_id extra.
        ArrayList<ProductData> lines = new Gson().fromJson("[{\"id\":\"12\",\"mallId\":\"m1\",\"title\":\"Tea\",\"price\":1250,\"count\":2,"
                + "\"mallScope\":{\"supportShopCommunityGroupSwitch\":true}}]", new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("intent_key_product_data_list", lines)).setup().get();
        // The rows list is the second child of the content root's first child, so this lookup
        // depends on the layout's child order.
        RecyclerView rows = (RecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // layOut runs again on every poll so that rows bound after the fee answer get attached and
        // become findable.
        await(() -> layOut(rows).findViewById(IdRes.delivery_point_layout) != null);
        rows.findViewById(IdRes.delivery_point_layout).performClick();
        // getNextStartedActivity removes the intent from the queue; pick is kept because it is
        // needed again as the request intent for receiveResult.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(DeliveryPointActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("m1", pick.getStringExtra("mall_id"));

        DeliveryPointActivity points = Robolectric.buildActivity(DeliveryPointActivity.class, pick).setup().get();
        // Waits until the adapter exists and holds exactly the one seeded point before the map row
        // is clicked.
        await(() -> points.recyclerView.getAdapter() != null && points.recyclerView.getAdapter().getItemCount() == 1);
        layOut(points.recyclerView).findViewById(IdRes.map_layout).performClick();
        Intent map = shadowOf(points).getNextStartedActivity();
        assertEquals(StoreMapActivity.class.getName(), map.getComponent().getClassName());
        StoreMapActivity mapScreen = Robolectric.buildActivity(StoreMapActivity.class, map).setup().get();
        // The MapView is the third child of the map screen's root; a delta of 0 requires the
        // marker's latitude to equal the seeded 30.1 exactly.
        com.amap.api.maps.MapView mapView = (com.amap.api.maps.MapView) ((android.view.ViewGroup) ((android.view.ViewGroup) mapScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        assertEquals(30.1, mapView.getMap().getMapScreenMarkers().get(0).getPosition().latitude, 0);
        // a keyword asks the shop's points again (the stand-in now answers two)
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "deliveryPointList").openConnection();
        // setDoOutput makes this connection a POST; the 200 asserted below confirms the new
        // two-point answer is in place before the search asks for it.
        post.setDoOutput(true);
        post.getOutputStream().write("{\"count\": 2, \"results\": [{\"objectId\": \"p1\", \"name\": \"North Gate\"}, {\"objectId\": \"p2\", \"name\": \"North Hall\"}]}".getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // The keyword field is the first child of the list's parent.
        TextView keyword = (TextView) ((android.view.ViewGroup) points.recyclerView.getParent()).getChildAt(0);
        keyword.setText("North");
        // Calling onEditorAction with IME_ACTION_SEARCH is the same as pressing the keyboard's
        // search key, and it triggers the new request.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> points.recyclerView.getAdapter().getItemCount() == 2);
        // Row 0 of the two-point answer is p1, North Gate; clicking it sets RESULT_OK together
        // with a result intent on the point screen.
        layOut(points.recyclerView).getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(points).getResultCode());

        // Hands the point screen's result back to the confirmation, keyed by the same pick intent
        // it started with, so the chosen point reaches the order page.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(points).getResultIntent());
        TextView chosen = layOut(rows).findViewById(IdRes.delivery_point_name);
        assertEquals("North Gate", chosen.getText().toString());
        // The submit view is the fourth child of the rows' parent; the test waits for it to be
        // enabled before clicking.
        View submit = ((android.view.ViewGroup) rows.getParent()).getChildAt(3);
        await(submit::isEnabled);
        submit.performClick();
        await(confirm::isFinishing);
        // The order body recorded at order/u1 must carry deliveryPointId p1, the objectId of the
        // row chosen above.
        assertEquals("p1", new org.json.JSONObject(OrderConfirmActivityTest.get(server, "order/u1")).getString("deliveryPointId"));
    }

    @Test
    public void theCommunityOrderLinkShowsALeaderTheTeamsOrders() throws Exception {
        // One team line for product Tea, count 3 at 1250, is what the leader's product tab must
        // list.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /communityTeamOrderList/u1\": {\"count\": 1, \"results\": [{\"productTitle\": \"Tea\", \"count\": 3, \"price\": 1250}]}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes the member link with an empty module list; the started intent is resolved through
        // the package manager, since the route need not name the target class directly.
        UrlRouter.route(caller, new ArrayList<Module>(), "http://localhost/maxh5/member/communityOrder");
        Intent link = shadowOf(caller).getNextStartedActivity();
        assertEquals(CommunityOrderActivity.class.getName(), caller.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        CommunityOrderActivity activity = Robolectric.buildActivity(CommunityOrderActivity.class, link).setup().get();
        ((RadioButton) activity.findViewById(IdRes.productRadioButton)).setChecked(true);
        // Idling the main looper runs the fragment work queued by checking the product radio
        // button.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first top-level fragment hosts the team list as a child fragment tagged "product".
        Fragment search = activity.getSupportFragmentManager().getFragments().get(0);
        CommunityTeamOrderFragment team = (CommunityTeamOrderFragment) search.getChildFragmentManager().findFragmentByTag("product");
        RecyclerView orders = team.getView().findViewById(R.id.recycler_view);
        await(() -> orders.getAdapter().getItemCount() == 1);
        TextView title = layOut(orders).findViewById(IdRes.orderProductTitle);
        assertEquals("Tea", title.getText().toString());

        // the leader confirms the team's orders once the dialog is accepted
        team.getView().findViewById(R.id.action_button).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).findView(R.id.dialog_confirm).performClick();
        // The wait ends once a plain GET to communityOrderInfo/u1 answers 200; connection errors
        // count as not yet, and await keeps polling while the confirm request is sent.
        await(() -> {
            try {
                return ((HttpURLConnection) new URL(server.baseUrl() + "communityOrderInfo/u1").openConnection()).getResponseCode() == 200;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void loggingOutHidesTheLeadersConfirmButton() throws Exception {
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /communityTeamOrderList/u1\": {\"count\": 1, \"results\": [{\"productTitle\": \"Tea\", \"count\": 3, \"price\": 1250}]}}");
        // Built without an extra intent, so the screen opens on its default tab before the product
        // tab is checked.
        CommunityOrderActivity activity = Robolectric.buildActivity(CommunityOrderActivity.class).setup().get();
        ((RadioButton) activity.findViewById(IdRes.productRadioButton)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().getFragments().get(0);
        CommunityTeamOrderFragment team = (CommunityTeamOrderFragment) search.getChildFragmentManager().findFragmentByTag("product");
        View confirm = team.getView().findViewById(R.id.action_button);
        // While u1 is signed in, the confirm button must first become visible; otherwise the GONE
        // check below would prove nothing.
        await(() -> confirm.getVisibility() == View.VISIBLE);

        // with no one signed in there is no leader to confirm for
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        // postSticky also reaches subscribers that register later; the finally block removes the
        // sticky event so it cannot reach later tests on the default bus.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new AMEvent.LoginOut());
        try {
            // Idling the main looper lets the logout event take effect before the visibility is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, confirm.getVisibility());
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(AMEvent.LoginOut.class);
        }
    }

    @Test
    public void aKeywordSearchesTheMembersOrdersAgain() throws Exception {
        // The single-order answer is reused below as the template for the two-order answer.
        String one = "{\"count\": 1, \"results\": [{\"id\": \"o1\", \"billNum\": 1001, \"orderStatus\": 1, \"items\": []}]}";
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"}, \"GET /communityOrderList/u1\": " + one + "}");
        CommunityOrderActivity activity = Robolectric.buildActivity(CommunityOrderActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment tabs = search.getChildFragmentManager().findFragmentByTag("order");
        // The "order" child fragment holds a ViewPager, and item 0 of its TabPagerAdapter is the
        // tab whose list is watched.
        Fragment all = ((app.adapter3.TabPagerAdapter) ((androidx.viewpager.widget.ViewPager) tabs.getView().findViewById(R.id.view_pager)).getAdapter()).getItem(0);
        // A one-element array lets the lambda store the list it finds, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> (list[0] = all.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        // the stand-in now answers two orders: only a new request shows them
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "communityOrderList/u1").openConnection();
        post.setDoOutput(true);
        // Two replacements turn the answer into two orders: count 1 becomes 2, and "[{" becomes
        // "[{\"id\": \"o2\", \"items\": []}, {", so o2 is placed before o1.
        post.getOutputStream().write(one.replace("\"count\": 1", "\"count\": 2").replace("[{", "[{\"id\": \"o2\", \"items\": []}, {").getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // Clicking the expand icon must reveal the search panel before a keyword can be typed.
        activity.findViewById(IdRes.expandIcon).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.searchPanel).getVisibility());
        TextView keyword = activity.findViewById(IdRes.searchEdit);
        keyword.setText("tea");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> list[0].getAdapter().getItemCount() == 2);

        // the scan icon opens the pick-up verification, where the code is typed in
        activity.findViewById(IdRes.scanIcon).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The started intent is resolved through the package manager and given an explicit class,
        // so its component name can be loaded below.
        scan.setClassName(activity, activity.getPackageManager().resolveActivity(scan, 0).activityInfo.name);
        // The verify screen's class is loaded by name from the resolved component and built with
        // the scan intent.
        Activity verify = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(scan.getComponent().getClassName()).asSubclass(Activity.class), scan).setup().get();
        ((TextView) verify.findViewById(com.ixdelin.mobile.module.common.ResourceIds.verifyCodeInput)).setText("P-42");
        verify.findViewById(com.ixdelin.mobile.module.common.ResourceIds.verifyButton).performClick();
        await(verify::isFinishing);
        // The body recorded at communityOrders/verify must carry the typed code P-42 unchanged.
        assertEquals("P-42", new org.json.JSONObject(OrderConfirmActivityTest.get(server, "communityOrders/verify")).getString("code"));
    }
}
