/*
 * Robolectric tests for the member tab fragment, hosted in a bare FragmentActivity and checked
 * against a stub login reply. The header shows the nickname and the order-count badges from that
 * reply. Menu rows and order entries start intents that are resolved against the manifest, or
 * built into the screens they open. AccountManager is shared between tests, so each test that
 * signs in logs out at its end, and the signed-out test logs out first.
 */
package com.ixdelin.mobile.module.account.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AccountManager;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.BalanceInOutListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * The member tab shows the signed-in member with the order badges of the account, and its
 * menu opens the account screens through the app's router (or the sign-in when nobody is).
 */
@RunWith(RobolectricTestRunner.class)
public class MemberFragmentTest {
    /**
     * Static so it can be started and stopped once for the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The login reply gives the nickname and order counts for only two badges: 120 waiting for
        // payment and 2 waiting for delivery.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"nickName\": \"Ann\","
                + " \"orderCountForBC\": {\"readyToPay\": 120, \"readyToDeliver\": 2}}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    private FragmentActivity showMemberTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found as soon as this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MemberFragment()).commitNow();
        return host;
    }

    /**
     * Lays the menu out 9000 pixels tall so that rows far down, up to the last of 32, get bound.
     * findViewHolderForAdapterPosition returns null for unbound rows.
     */
    private View menuEntry(FragmentActivity host, int position) {
        RecyclerView menu = host.findViewById(R.id.account_member_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 9000);
        return menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_item);
    }

    @Test
    public void signedInMemberSeesNameBadgesAndOpensBalance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(context);
        FragmentActivity host = showMemberTab();

        assertEquals("Ann", ((TextView) host.findViewById(R.id.account_member_name)).getText().toString());
        TextView pay = host.findViewById(R.id.pay_count);
        // 120 has more than two digits, so the badge shows "99+"; the count of 2 below is shown as
        // it is.
        assertEquals("99+", pay.getText().toString());
        assertEquals("2", ((TextView) host.findViewById(R.id.deliver_count)).getText().toString());
        // The reply has no count for this badge, so the badge is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.receive_count).getVisibility());

        menuEntry(host, 3).performClick(); // the fourth entry of member_menu.json: balance
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The balance row routes by URI host, and that host resolves to BalanceInOutListActivity.
        assertEquals("module.account.mybalance", intent.getData().getHost());
        assertEquals(BalanceInOutListActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Logs out so that later tests do not inherit this session.
        AccountManager.getInstance().logout(context);
    }

    @Test
    public void orderEntryOpensItsListAndAddressesTheAddressBook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(context);
        FragmentActivity host = showMemberTab();
        View entry = host.findViewById(R.id.deliver_order_layout);
        entry.getRootView().measure(0, 0);
        // Measuring the root proves the deliver entry has a height, meaning it is not collapsed.
        assertTrue(entry.getMeasuredHeight() > 0);
        entry.performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals("com.ixdelin.mobile.module.product.activities.OrderActivity", orders.getComponent().getClassName());
        // The deliver entry opens the product order list with tab index 3.
        assertEquals(3, orders.getIntExtra("index", 0));

        menuEntry(host, 1).performClick(); // member_menu.json's "Addresses"
        Intent addresses = shadowOf(host).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.common.activities.ChooseAddressActivity.class.getName(),
                context.getPackageManager().resolveActivity(addresses, 0).activityInfo.name);
        AccountManager.getInstance().logout(context);
    }

    @Test
    public void orderEntriesOpenTheTabsTheyName() throws Exception {
        // an order entry opens the order list on the tab that its label names; "Mall orders" the mall's list
        Context context = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(context);
        FragmentActivity host = showMemberTab();
        for (int id : new int[]{R.id.receive_order_layout, R.id.deliver_order_layout, R.id.comment_order_layout}) {
            android.view.ViewGroup entry = host.findViewById(id);
            entry.performClick();
            android.app.Activity list = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.OrderActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout)
                    ((android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            // The selected tab's text must match the entry's first child, its label.
            assertEquals(((TextView) entry.getChildAt(0)).getText(), tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        }
        // The mall orders entry goes to the product order list, which in turn starts the business
        // OrderActivity.
        host.findViewById(R.id.bbc_order_layout).performClick();
        android.app.Activity shop = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.OrderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(com.ixdelin.mobile.module.business.activities.OrderActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        AccountManager.getInstance().logout(context);
    }

    @Test
    public void everyMenuRowOpensItsPage() throws Exception {
        // each row of member_menu.json opens a screen of the app through the router
        Context context = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(context);
        FragmentActivity host = showMemberTab();
        RecyclerView menu = host.findViewById(R.id.account_member_menu);
        // The menu must have 32 rows; the loop then needs every row to start an intent that the
        // manifest resolves.
        assertEquals(32, menu.getAdapter().getItemCount());
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            app.util.RouterReset.allowLink();
            menuEntry(host, i).performClick();
            Intent page = shadowOf(host).getNextStartedActivity();
            // The message names the failing row.
            assertTrue("row " + i, page != null && context.getPackageManager().resolveActivity(page, 0) != null);
        }
        AccountManager.getInstance().logout(context);
    }

    @Test
    public void signedOutMemberIsSentToTheLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Logs out first so the tab is shown with nobody signed in.
        AccountManager.getInstance().logout(context);
        FragmentActivity host = showMemberTab();
        TextView name = host.findViewById(R.id.account_member_name);
        // With nobody signed in, the name field shows the login prompt, and clicking it starts the
        // login route.
        assertEquals(context.getString(R.string.account_member_login), name.getText().toString());
        name.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertTrue(intent.getData().toString().endsWith("module.account.login"));
    }
}
