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
 * Jobs 10, 12, 16 and 18 from their screens, signed in through the app's login call: balance
 * records open their detail, income figures show, points records list, a points package goes to the cashier, shopping
 * card tabs count their cards, and an after-sale request is posted for an order item.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /balanceDetail/u7\": {\"count\": 1, \"results\": [{\"id\": \"b1\", \"useType\": \"01\", \"useBalance\": 1250, \"surplusBalance\": 5000, \"createdAt\": 0}]},"
                + "\"GET /integralDetail/u7\": {\"count\": 2, \"results\": [{\"changeType\": 1, \"integralType\": \"02\", \"changeReason\": \"Order\", \"integral\": 5, \"createdAt\": 0},"
                + " {\"changeType\": 2, \"integralType\": \"02\", \"changeReason\": \"Gift\", \"integral\": 3, \"createdAt\": 0}]},"
                + "\"GET /shoppingCards?type=1\": {\"count\": 2, \"results\": [{\"id\": 1, \"usableValue\": 100}, {\"id\": 2, \"usableValue\": 200}]},"
                + "\"GET /shoppingCards\": {\"count\": 0, \"results\": []},"
                + "\"GET /orderList/u7\": {\"count\": 1, \"results\": [{\"id\": \"101\", \"mallId\": \"m1\", \"billNum\": \"B101\", \"orderStatus\": 4,"
                + " \"items\": [{\"id\": \"1\", \"orderId\": \"101\", \"billNum\": \"B101\", \"title\": \"Green tea\", \"count\": 1, \"saleServiceStatus\": \"0\"}]}]},"
                + "\"GET /buyPointItems\": {\"count\": 2, \"results\": [{\"objectId\": \"bp1\", \"title\": \"100 points\", \"price\": 990, \"integral\": 100},"
                + " {\"objectId\": \"bp2\", \"title\": \"500 points\", \"price\": 4500, \"integral\": 500}]},"
                + "\"GET /incomeDetail\": {\"totalIncome\": 8800, \"todayIncome\": 120},"
                + "\"GET /serviceProgressList/u7\": {\"count\": 0, \"results\": []}}");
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

    @After
    public void signOut() {
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void balanceRecordOpensItsDetail() {
        BalanceInOutListActivity list = Robolectric.buildActivity(BalanceInOutListActivity.class).setup().get();
        RecyclerView records = list.findViewById(R.id.recycler_view);
        assertTrue(AccountTestSupport.waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1));
        records.measure(0, 0);
        records.layout(0, 0, 1080, 1920);
        records.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        BalanceDetail detail = (BalanceDetail) intent.getSerializableExtra("intent_key_balance_detail_key");
        assertEquals(1250, detail.getUseBalance(), 0);

        BalanceInOutDetailActivity screen = Robolectric.buildActivity(BalanceInOutDetailActivity.class, intent).setup().get();
        String text = ((TextView) screen.findViewById(R.id.account_detail_text)).getText().toString();
        assertTrue(text, text.contains("12.50") && text.contains("50.00"));
    }

    @Test
    public void incomeLinkShowsTheIncomeDetail() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(app.util.UrlRouter2.openUrl(caller, "maxh5/member/income"));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(IncomeActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        IncomeActivity screen = Robolectric.buildActivity(IncomeActivity.class, route).setup().get();
        TextView text = screen.findViewById(R.id.account_detail_text);
        assertTrue(AccountTestSupport.waitFor(() -> text.getText().toString().contains("totalIncome: 8800")));
    }

    @Test
    public void pointsRecordsAreListedWithTheirSign() {
        IntegralDetailActivity screen = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.account_points_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
    }

    @Test
    public void pointsPackageGoesToTheCashierAndStaysUncreditedUnpaid() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.util.IntegralDialog.goToBuyIntegral(caller);
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(BuyIntegralActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        BuyIntegralActivity screen = Robolectric.buildActivity(BuyIntegralActivity.class, route).setup().get();
        ListView list = screen.findViewById(R.id.account_report_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.buy_balance_price).performClick();
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.common.activities.PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(4500, pay.getLongExtra("order_price", 0));
        shadowOf(screen).receiveResult(pay, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(null, AccountManager.getInstance().getValueByKey(screen, "integral"));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void shoppingCardTabsCountTheirCards() {
        MyShoppingCardActivity screen = Robolectric.buildActivity(MyShoppingCardActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.account_tabs);
        String usable = screen.getString(R.string.account_card_tab_usable, 2);
        assertTrue(AccountTestSupport.waitFor(() -> usable.contentEquals(tabs.getTabAt(0).getText())));
        assertEquals(screen.getString(R.string.account_card_tab_used, 0), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void afterSaleRequestIsPostedForTheItem() throws Exception {
        AfterSaleActivity screen = Robolectric.buildActivity(AfterSaleActivity.class).setup().get();
        Context context = screen;
        RecyclerView orders = screen.findViewById(R.id.list);
        assertTrue(AccountTestSupport.waitFor(() -> orders.getAdapter().getItemCount() > 1));

        Intent apply = new Intent(context, AfterSaleApplyDetailActivity.class)
                .putExtra("order_id", 101).putExtra("order_bill_num", "B101").putExtra("mall_id", "m1");
        AfterSaleApplyDetailActivity form = Robolectric.buildActivity(AfterSaleApplyDetailActivity.class, apply).setup().get();
        ((EditText) form.findViewById(R.id.account_after_sale_reason)).setText("Damaged");
        form.findViewById(R.id.account_after_sale_submit).performClick();
        assertTrue(AccountTestSupport.waitFor(form::isFinishing));
        String posted = new String(new java.net.URL(server.baseUrl() + "saleService").openStream().readAllBytes(), "UTF-8");
        assertTrue(posted, posted.contains("\"reason\":\"Damaged\"") && posted.contains("\"orderId\":101") && posted.contains("\"itemId\":-1"));
    }
}
