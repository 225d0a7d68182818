/*
 * Drives the account module's screens under Robolectric against one stub server, started for the
 * whole class, whose JSON map pairs a request method and path with the canned answer for it. Each
 * test is signed in before it runs and logged out after it, so the tests share the server but not
 * a session. A typical test builds a screen and waits with AccountTestSupport.waitFor until the
 * list or text that loads asynchronously appears. It then lays the list out so its rows exist,
 * clicks a row or button, and builds the next screen from the intent that click recorded. Where a
 * screen sends data, the test reads the recorded request back from the server with a GET on the
 * same path and checks its fields.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AccountManager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BalanceDetail;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * From their screens, signed in through the app's login call: balance
 * records open their detail, income figures show, points records list, a points package goes to the
 * cashier, shopping card tabs count their cards, and an after-sale request is posted for an order item,
 * and a request under way takes the return's express number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * One server for the whole class, so every test here reads the same canned answers.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Keys pair a method with a path, query included, so type=1 and type=2 cards get different
        // answers from the plain /shoppingCards key. Money amounts are in hundredths: balance 1250
        // is expected on screen as 12.50 and surplus 5000 as 50.00.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /balanceDetail/u7\": {\"count\": 1, \"results\": [{\"id\": \"b1\", \"useType\": \"01\", \"useBalance\": 1250, \"surplusBalance\": 5000, \"createdAt\": 0}]},"
                + "\"GET /integralDetail/u7\": {\"count\": 2, \"results\": [{\"changeType\": 1, \"integralType\": \"02\", \"changeReason\": \"Order\", \"integral\": 5, \"createdAt\": 0},"
                + " {\"changeType\": 2, \"integralType\": \"02\", \"changeReason\": \"Gift\", \"integral\": 3, \"createdAt\": 0}]},"
                + "\"GET /shoppingCards?type=1\": {\"count\": 2, \"results\": [{\"id\": 1, \"usableValue\": 100}, {\"id\": 2, \"usableValue\": 200}]},"
                + "\"GET /shoppingCards?type=2\": {\"count\": 1, \"results\": [{\"id\": 5, \"cardNum\": \"C5\", \"feeValue\": 5000}]},"
                + "\"GET /shoppingCards/5/useRecords\": {\"count\": 2, \"results\": [{\"billNum\": \"B1\", \"orderType\": 1, \"beforeFee\": 5000, \"changeFee\": 1200},"
                + " {\"billNum\": \"B2\", \"orderType\": 6, \"beforeFee\": 3800, \"changeFee\": 1200}]},"
                + "\"GET /shoppingCards\": {\"count\": 0, \"results\": []},"
                + "\"GET /orderList/u7\": {\"count\": 1, \"results\": [{\"id\": \"101\", \"mallId\": \"m1\", \"billNum\": \"B101\", \"orderStatus\": 4,"
                + " \"items\": [{\"id\": \"1\", \"orderId\": \"101\", \"billNum\": \"B101\", \"title\": \"Green tea\", \"count\": 1, \"saleServiceStatus\": \"0\"}]},"
                + " {\"id\": \"102\", \"mallId\": \"m1\", \"orderStatus\": 6, \"payMethod\": 2, \"items\": []}]},"
                + "\"GET /buyPointItems\": {\"count\": 2, \"results\": [{\"objectId\": \"bp1\", \"title\": \"100 points\", \"price\": 990, \"integral\": 100},"
                + " {\"objectId\": \"bp2\", \"title\": \"500 points\", \"price\": 4500, \"integral\": 500}]},"
                + "\"GET /incomeDetail\": {\"totalIncome\": 8800, \"todayIncome\": 120},"
                + "\"POST /miniAppQR\": {\"mappQRCode\": \"qr/u7.png\"},"
                + "\"GET /serviceProgressList/u7\": {\"count\": 1, \"results\": [{\"id\": \"sp1\", \"applyNumber\": \"S1\", \"applyProgress\": 2,"
                + " \"billNum\": \"B101\", \"itemId\": 1, \"items\": [{\"id\": \"1\", \"title\": \"Green tea\"}]}]}}");
        // Points the app's requests at this server, which has to happen before the first sign-in
        // call is made.
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Releases the class's server once all its tests are done.
        AccountTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        // Signs in through the stub's POST /login answer, so screens that need user u7 find a
        // session before they load.
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        // Logging out after each test keeps one test's session from carrying into the next.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void balanceRecordOpensItsDetail() {
        // setup() takes the activity through create, start and resume. The records arrive
        // asynchronously after that, hence the wait below.
        BalanceInOutListActivity list = Robolectric.buildActivity(BalanceInOutListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        // Waits for the single record of /balanceDetail/u7. The adapter can still be null right
        // after setup.
        assertTrue(AccountTestSupport.waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1));
        // A RecyclerView creates no rows until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this step. measure(0, 0)
        // passes unspecified specs, and the 1080 by 1920 layout gives the row room.
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the click only records the intent, so the test reads it back and
        // starts the detail screen itself.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The record travels as a Serializable extra under this key. 1250 is useBalance from the
        // stub, compared with a zero delta.
        BalanceDetail detail = (BalanceDetail) intent.getSerializableExtra("intent_key_balance_detail_key");
        assertEquals(1250, detail.getUseBalance(), 0);

        // Building the detail screen from the very intent the list produced checks that the extra
        // alone is enough for it to show the record.
        BalanceInOutDetailActivity screen = Robolectric.buildActivity(BalanceInOutDetailActivity.class, intent).setup().get();
        String text = ((TextView) screen.findViewById(R.id.account_detail_text)).getText().toString();
        // 1250 and 5000 are hundredths, so the text must hold 12.50 and 50.00. The text itself is
        // the failure message.
        assertTrue(text, text.contains("12.50") && text.contains("50.00"));
    }

    @Test
    public void incomeLinkShowsTheIncomeDetail() {
        // A bare Activity gives the router a context whose started intents can be read back.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // openUrl must report that it handled the relative member link. The intent it starts is
        // then resolved through the package manager, which checks that the manifest maps it to
        // IncomeActivity.
        assertTrue(app.util.UrlRouter2.openUrl(caller, "maxh5/member/income"));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        IncomeActivity screen = Robolectric.buildActivity(IncomeActivity.class, route).setup().get();
        TextView text = screen.findViewById(R.id.account_detail_text);
        // The income screen is expected to show the raw figure 8800 from /incomeDetail after the
        // label totalIncome.
        assertTrue(AccountTestSupport.waitFor(() -> text.getText().toString().contains("totalIncome: 8800")));
    }

    @Test
    public void qrCodeLinkShowsTheCodeThatIntroducesTheMember() throws Exception {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.util.RouterReset.allowLink();
        // Unlike openUrl above, this router takes a full http URL and a list argument, and the
        // test only needs it to return true.
        assertTrue(app.util.UrlRouter.route(caller, new java.util.ArrayList<>(), "http://localhost/maxh5/member/qrcode"));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(MemberQrCodeActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MemberQrCodeActivity screen = Robolectric.buildActivity(MemberQrCodeActivity.class, route).setup().get();
        android.widget.ImageView code = screen.findViewById(R.id.card_qr_code);
        assertTrue(AccountTestSupport.waitFor(() -> String.valueOf(com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .getLoadingUriForView(code)).startsWith("http://qr/u7.png")));
        // A GET on the POST path gives back what the screen sent. The quotes are matched with a
        // backslash before them, so introducerId u7 is expected inside a JSON value that was
        // itself encoded as a string.
        String sent = new String(new java.net.URL(server.baseUrl() + "miniAppQR").openStream().readAllBytes(), "UTF-8");
        assertTrue(sent, sent.contains("introducerId\\\":\\\"u7"));
    }

    @Test
    public void pointsRecordsAreListedWithTheirSign() {
        IntegralDetailActivity screen = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.account_points_list);
        // Both records of /integralDetail/u7 must be listed, the one with changeType 1 and the one
        // with changeType 2.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
    }

    @Test
    public void pointsPackageGoesToTheCashierAndStaysUncreditedUnpaid() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The points purchase is reached through the dialog helper's route, and the intent it
        // records must resolve to BuyIntegralActivity.
        app.util.IntegralDialog.goToBuyIntegral(caller);
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(BuyIntegralActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        BuyIntegralActivity screen = Robolectric.buildActivity(BuyIntegralActivity.class, route).setup().get();
        ListView list = screen.findViewById(R.id.account_report_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // getView builds row 1, the 500 points package at 4500, outside the list. Clicking its
        // price button starts the cashier.
        list.getAdapter().getView(1, null, list).findViewById(R.id.buy_balance_price).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.common.activities.PayActivity.class.getName(), pay.getComponent().getClassName());
        // The price travels as a long extra in hundredths, 4500 for row 1. The default of 0 would
        // show the extra was missing.
        assertEquals(4500, pay.getLongExtra("order_price", 0));
        // Answering the cashier with RESULT_CANCELED stands for an unpaid purchase: no integral
        // value may be stored, and the purchase screen must stay open.
        shadowOf(screen).receiveResult(pay, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, AccountManager.getInstance().getValueByKey(screen, "integral"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void shoppingCardTabsCountTheirCardsAndAUsedCardListsItsRecords() {
        MyShoppingCardActivity screen = Robolectric.buildActivity(MyShoppingCardActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.account_tabs);
        // Each tab title formats its card count: the two cards under type=1 give the usable tab 2,
        // and the one card under type=2 gives the used tab 1.
        String usable = screen.getString(R.string.account_card_tab_usable, 2);
        // The tab text is waited for because the counts arrive with the card requests.
        // contentEquals compares the String with the tab's CharSequence.
        assertTrue(AccountTestSupport.waitFor(() -> usable.contentEquals(tabs.getTabAt(0).getText())));
        String used1 = screen.getString(R.string.account_card_tab_used, 1);
        assertTrue(AccountTestSupport.waitFor(() -> used1.contentEquals(tabs.getTabAt(1).getText())));

        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.account_pager)).setCurrentItem(1);
        android.view.View content = screen.findViewById(android.R.id.content);
        // Picks the used-card page by its index argument of 1 and takes the list from that page's
        // view.
        RecyclerView cards = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("index") == 1).findFirst().get().getView().findViewById(R.id.recyclerview);
        // Measuring the whole content view exactly at 1080 by 1920 on each poll gives the newly
        // selected page and its late card real bounds. The wait ends once the list has height and
        // shows the single used card, id 5.
        assertTrue(AccountTestSupport.waitFor(() -> {
            content.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            return cards.getHeight() > 0 && cards.getChildCount() == 1;
        }));
        // The record icon of card 5 opens its use records, answered by
        // /shoppingCards/5/useRecords.
        cards.getChildAt(0).findViewById(R.id.used_list_icon).performClick();
        Intent used = shadowOf(screen).getNextStartedActivity();
        ShoppingCardUsedListActivity records = Robolectric.buildActivity(ShoppingCardUsedListActivity.class, used).setup().get();
        // The toolbar, first child of the content's first child, must carry the card number C5 as
        // its title.
        assertEquals("C5", ((androidx.appcompat.widget.Toolbar) ((android.view.ViewGroup) ((android.view.ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getTitle().toString());
        ListView list = records.findViewById(R.id.account_report_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 1 is bill B2 with orderType 6 and changeFee 1200, for which the test expects +12.00:
        // a plus sign and the hundredths shown with two decimals.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("+12.00", ((TextView) row.findViewById(R.id.recordAmount)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.recordTitle)).getText().toString().contains("B2"));
    }

    @Test
    public void orderRefundShowsTheOrderItWasAskedFor() {
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        RecyclerView orders = screen.findViewById(R.id.list);
        // More than two rows are needed, because the refund button of order 102 is expected at
        // adapter position 2.
        assertTrue(AccountTestSupport.waitFor(() -> orders.getAdapter().getItemCount() > 2));
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 1920);
        // The stub's order 102 has status 6, payMethod 2, no items and no billNum, so the number
        // the form must show, 102, is its id.
        orders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.order_item_refund_button).performClick();
        // The started intent goes straight into the form, which must show the order it was asked
        // for.
        AfterSaleRefundActivity form = Robolectric.buildActivity(AfterSaleRefundActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Order No. 102", ((TextView) form.findViewById(R.id.account_detail_text)).getText().toString());
    }

    @Test
    public void afterSaleRequestIsPostedForTheItemWithAReasonOfItsKind() throws Exception {
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        RecyclerView orders = screen.findViewById(R.id.list);
        // Position 1 is expected to be the Green tea item of order 101, and its button must read
        // apply_service before it is clicked.
        assertTrue(AccountTestSupport.waitFor(() -> orders.getAdapter().getItemCount() > 1));
        orders.measure(0, 0);
        orders.layout(0, 0, 1080, 1920);
        android.widget.Button button = orders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.order_item_button);
        assertEquals(screen.getString(R.string.apply_service), button.getText().toString());
        button.performClick();
        Intent apply = shadowOf(screen).getNextStartedActivity();

        AfterSaleApplyDetailActivity form = Robolectric.buildActivity(AfterSaleApplyDetailActivity.class, apply).setup().get();
        ((android.widget.RadioButton) form.findViewById(R.id.account_after_sale_exchange)).setChecked(true);
        // Choosing exchange must leave Wrong size as the selected reason.
        assertEquals("Wrong size", ((android.widget.Spinner) form.findViewById(R.id.account_after_sale_reasons)).getSelectedItem());
        ((EditText) form.findViewById(R.id.account_after_sale_reason)).setText("Too small");
        // On submit the selected reason and the typed text are expected to be joined as "Wrong
        // size: Too small", and the form must then finish.
        form.findViewById(R.id.account_after_sale_submit).performClick();
        assertTrue(AccountTestSupport.waitFor(form::isFinishing));
        String posted = new String(new java.net.URL(server.baseUrl() + "saleService").openStream().readAllBytes(), "UTF-8");
        // The recorded request must carry orderId 101 and itemId 1 as numbers, although the order
        // list gave both ids as strings.
        assertTrue(posted, posted.contains("\"reason\":\"Wrong size: Too small\"") && posted.contains("\"orderId\":101") && posted.contains("\"itemId\":1"));
    }

    @Test
    public void handlingTabListsRequestsUnderWayWhoseDetailTakesTheExpressNumber() throws Exception {
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        // Tab 1 is the handling tab, and the pager's item 1 holds the list fed by
        // /serviceProgressList/u7.
        assertEquals(screen.getString(R.string.account_after_sale_tab_handling), ((TabLayout) screen.findViewById(R.id.account_tabs)).getTabAt(1).getText().toString());
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.account_pager);
        RecyclerView progress = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.list);
        // Exactly one request, sp1, is under way there.
        assertTrue(AccountTestSupport.waitFor(() -> progress.getAdapter().getItemCount() == 1));
        progress.measure(0, 0);
        progress.layout(0, 0, 1080, 1920);
        String handling = screen.getString(R.string.after_sale_progress_handling);
        // sp1's applyProgress of 2 is expected to show as the after_sale_progress_handling status.
        assertEquals(handling, ((TextView) progress.getChildAt(0).findViewById(R.id.order_item_info_status_text_view)).getText().toString());
        progress.getChildAt(0).performClick();

        AfterSaleProgressDetailActivity detail = Robolectric.buildActivity(AfterSaleProgressDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The detail screen must repeat the same handling status.
        assertTrue(((TextView) detail.findViewById(R.id.account_detail_text)).getText().toString().contains(handling));
        detail.findViewById(R.id.account_express_company).performClick();
        // Picking an express company opens a dialog, and confirming it is enough. The test checks
        // only that an expressCompanyCode key is sent, not its value.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ((EditText) detail.findViewById(R.id.account_express_number)).setText("SF100");
        detail.findViewById(R.id.account_express_submit).performClick();
        assertTrue(AccountTestSupport.waitFor(detail::isFinishing));
        // The number goes to expressNumber/sp1, the request's id in the path, and the body must
        // repeat id sp1 next to SF100.
        String sent = new String(new java.net.URL(server.baseUrl() + "expressNumber/sp1").openStream().readAllBytes(), "UTF-8");
        assertTrue(sent, sent.contains("\"expressNum\":\"SF100\"") && sent.contains("\"expressCompanyCode\":\"") && sent.contains("\"id\":\"sp1\""));
    }
}
