/*
 * Opens the member pages through the router's relative member links and checks what they show from
 * a stub server. Each test is signed in first. open() starts the link from a bare Activity, checks
 * through the package manager which activity the recorded intent resolves to, and returns that
 * intent so the test can build the screen from it. The two favourite tests share the server's
 * favor/u7 answer: one deletes it and the other puts it back before reading, so neither depends on
 * which runs first. Vouchers come from /memberVoucherOfUsable, which holds one usable voucher and
 * one used voucher.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlRouter2;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.activities.VoucherDetailActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubServer;

/**
 * From the member links, signed in through the app's login call: a favourite product
 * opens its detail and a long press deletes it on the server; the usable vouchers list and a card
 * opens the voucher's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The favourite's selfId f1 and selfFavorId p1 differ, and the product detail must open
        // with p1. Voucher face values are in hundredths: 500 for Five off.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /favor/u7\": {\"count\": 1, \"favorProduct\": [{\"selfId\": \"f1\", \"selfFavorId\": \"p1\", \"title\": \"Green tea\", \"validate\": true}]},"
                + "\"GET /memberVoucherOfUsable\": {\"count\": 2, \"results\": [{\"voucherId\": \"v1\", \"voucherName\": \"Five off\", \"voucherFaceValue\": 500, \"status\": 2},"
                + " {\"voucherId\": \"v2\", \"voucherName\": \"Used one\", \"voucherFaceValue\": 300, \"status\": 3}]}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails the test unless the router accepts the link and its intent resolves to the expected
     * class. Each screen is therefore known to be reachable from its member link before it is
     * built.
     */
    private static Intent open(String page, Class<?> expected) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter2.openUrl(caller, "maxh5/member/" + page));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(expected.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        return route;
    }

    @Test
    public void favouriteProductOpensAndIsDeleted() throws Exception {
        FavorListActivity screen = Robolectric.buildActivity(FavorListActivity.class, open("favorite", FavorListActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.favor_listview);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2)); // the row and the footer

        // A click at position 0 with a null view is enough for the list's listener to open product
        // p1 through the module.product.detail route.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("module.product.detail", detail.getData().getHost());
        assertEquals("p1", detail.getStringExtra("id"));
        assertEquals(com.ixdelin.mobile.module.business.activities.ProductDetailActivity.class.getName(),
                screen.getPackageManager().resolveActivity(detail, 0).activityInfo.name);

        // The long-click listener is called directly. Confirming the dialog's positive button
        // deletes f1, leaving only the footer.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        // After the delete the server no longer holds favor/u7 and answers 404.
        java.net.HttpURLConnection gone = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "favor/u7").openConnection();
        assertEquals(404, gone.getResponseCode());
    }

    @Test
    public void favouritesShowAgainWhenTheirPageIsRebuilt() throws Exception {
        // Restores favor/u7 with the same answer through PUT, because the delete test may already
        // have removed it. JUnit does not promise to run the tests in source order.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "favor/u7").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write("{\"count\": 1, \"favorProduct\": [{\"selfId\": \"f1\", \"selfFavorId\": \"p1\", \"title\": \"Green tea\", \"validate\": true}]}".getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());
        FavorListActivity screen = Robolectric.buildActivity(FavorListActivity.class, open("favorite", FavorListActivity.class)).setup().get();
        ListView first = screen.findViewById(R.id.favor_listview);
        assertTrue(AccountTestSupport.waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 2));
        // Detaching and reattaching the first fragment destroys and rebuilds its view, so the list
        // has to be looked up and loaded again.
        androidx.fragment.app.FragmentManager pages = screen.getSupportFragmentManager();
        androidx.fragment.app.Fragment products = pages.getFragments().get(0);
        pages.beginTransaction().detach(products).commitNow();
        pages.beginTransaction().attach(products).commitNow();
        ListView list = products.getView().findViewById(R.id.favor_listview);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2)); // the row and the footer
    }

    @Test
    public void usableVoucherOpensItsDetail() {
        MemberVoucherActivity screen = Robolectric.buildActivity(MemberVoucherActivity.class, open("voucher", MemberVoucherActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.account_list);
        // Both vouchers are listed, the used one included.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Measured and laid out so that both rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Five off", ((TextView) list.getChildAt(0).findViewById(R.id.voucher_name)).getText().toString());
        // Row 0 has status 2 and must show its action view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.voucher_action).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.voucher_action).getVisibility()); // used: no "use"
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The card names VoucherDetailActivity by class rather than going through a route.
        assertEquals(VoucherDetailActivity.class.getName(), detail.getComponent().getClassName());
        VoucherDetailActivity shown = Robolectric.buildActivity(VoucherDetailActivity.class, detail).setup().get();
        String text = ((TextView) shown.findViewById(R.id.account_detail_text)).getText().toString();
        // Face value 500 is expected to appear as 5 on the detail, next to the voucher's name.
        assertTrue(text, text.contains("Five off") && text.contains("5"));
    }
}
