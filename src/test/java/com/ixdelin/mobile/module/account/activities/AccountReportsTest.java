/*
 * Opens account screens through UrlRouter2 member links against one StubServer built from an
 * inline JSON map of "METHOD path" keys to replies, shared by the whole class, and signs in before
 * each test. Screens are checked by polling with waitFor on list adapters, texts, finishing state
 * or started intents. What a screen sent is checked by a GET on the path it posted to, which the
 * tests expect to return the posted body. open routes a link from a blank activity and builds the
 * resolved screen with the routed intent; firstRowText and regionRow read rows straight from
 * adapters, without layout.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.UrlRouter2;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.business.activities.MemberLevelBuyActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;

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
 * From the member links, signed in through the app's login call:
 * bank cards (removed and added), points exchanged into balance, a withdrawal refused, the points ranking,
 * member levels for sale, prepaid card records, and the shopping guide's, merchant's and region agent's
 * income reports (the merchant's total, shops and recommended users too), the distribution team, the community leader's report
 * and application.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountReportsTest {
    /**
     * Started once in startServer and shared by every test; tests that change it, such as
     * putEnable, must restore it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Keys are a method and a path; a path may carry a query, which gets its own reply beside
        // the bare path, and a trailing status such as 403 on accessToWithdrawal. Money figures
        // appear in hundredths: 2550 shows as 25.50 and 10000 as 100.00.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"level\": {\"id\": 1}},"
                + "\"GET /userBankCards/u7\": {\"count\": 1, \"results\": [{\"bankName\": \"City Bank\", \"bankcard\": \"6222000011112345\", \"name\": \"Ann\"}]},"
                + "\"GET /delBankCard/u7\": {},"
                + "\"GET /bankList\": {\"count\": 2, \"results\": [{\"name\": \"City Bank\"}, {\"name\": \"Farm Bank\"}]},"
                + "\"GET /bankBranch\": {\"count\": 1, \"results\": [{\"name\": \"East branch\"}]},"
                + "\"POST /addBankCard/u7\": {},"
                + "\"GET /accessToWithdrawal 403\": {\"errorMessage\": \"No right\"},"
                + "\"POST /exchangeBalance/u7\": {},"
                + "\"GET /memberLevelList\": {\"count\": 2, \"results\": [{\"id\": 1, \"name\": \"Silver\", \"amount\": 1000, \"expireTime\": -1},"
                + " {\"id\": 2, \"name\": \"Gold\", \"amount\": 5000, \"expireTime\": 2592000000}]},"
                + "\"POST /createMemberLevelBuyOrder\": {\"billNum\": \"L9\"},"
                + "\"GET /prePayCardBalance/u7\": {\"id\": \"c1\", \"balance\": 2550},"
                + "\"GET /prePayCardChargeList/u7\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"name\": \"Fifty\", \"price\": 5000}, {\"id\": \"p2\", \"name\": \"Ten\", \"price\": 1000}]},"
                + "\"POST /chargePrePayCard\": {\"billNum\": \"C42\"},"
                + "\"GET /shoppingGuideIncomeUser/u7\": {\"count\": 1, \"results\": [{\"shopperNickname\": \"Bob\", \"balanceIncome\": 250, \"realPrice\": 5000, \"createdAt\": 0}]},"
                + "\"GET /prePayCardChargeHistory/u7\": {\"count\": 2, \"results\": [{\"changeType\": 1, \"changeReason\": \"Charge\", \"changePrice\": 10000, \"createdAt\": 0},"
                + " {\"changeType\": 2, \"changeReason\": \"Order\", \"changePrice\": 1250, \"createdAt\": 0}]},"
                + "\"GET /merchantIncomeShop/u7\": {\"count\": 1, \"results\": [{\"mallName\": \"Tea shop\", \"recommendProfit\": 300, \"applyAmount\": 6000, \"createdAt\": 0}]},"
                + "\"GET /merchantIncomeShop/u7?skip=0&limit=100&where={\\\"mallId\\\":\\\"m2\\\"}\": {\"count\": 1, \"results\": [{\"mallName\": \"Cake shop\", \"createdAt\": 0}]},"
                + "\"GET /merchantIncomeShop/u7?skip=0&limit=100&where={\\\"mallId\\\":\\\"m1\\\"}\": {\"count\": 0, \"results\": []},"
                + "\"GET /merchantShopList/u7\": {\"count\": 2, \"results\": [{\"objectId\": \"m1\", \"name\": \"Tea shop\"}, {\"objectId\": \"m2\", \"name\": \"Cake shop\"}]},"
                + "\"GET /merchantTotalIncomeReport/u7\": {\"totalIncome\": 900},"
                + "\"GET /integralRankingList\": {\"count\": 2, \"results\": [{\"nickName\": \"Dan\", \"integral\": 900}, {\"nickName\": \"Eve\", \"integral\": 700}]},"
                + "\"GET /merchantRecommendUser\": {\"count\": 1, \"results\": [{\"nickName\": \"Jo\"}]},"
                + "\"GET /recommender/u7\": {\"nickName\": \"Zed\"}, \"GET /groupDistributionEnable\": false,"
                + "\"GET /distribution\": {\"count\": 1, \"results\": [{\"distributorName\": \"Fay\", \"incomeType\": 2, \"income\": 150, \"billMoney\": 3000}]},"
                + "\"GET /groupDistribution\": {\"count\": 1, \"results\": [{\"nickName\": \"Hal\", \"payMoney\": 500}]},"
                + "\"GET /groupDistributionMember\": {\"count\": 1, \"results\": [{\"nickName\": \"Kim\", \"thisMonthSale\": 39500, \"thisMonthIntegralIncome\": \"7\"}]},"
                + "\"GET /distributionMember\": {\"count\": 1, \"results\": [{\"nickName\": \"Gus\", \"thisMonthIntegralIncome\": \"12.5\"}]},"
                + "\"GET /recommendUser/u7\": {\"count\": 2, \"results\": [{\"nickName\": \"Hal\"}, {\"nickName\": \"Ivy\"}]},"
                + "\"GET /regionOrderIncomeUser?type=110101&skip=0&limit=100\": {\"count\": 1, \"results\": [{\"nickName\": \"Dan\", \"income\": 80, \"billMoney\": 2000, \"createdAt\": 0}]},"
                + "\"GET /regionOrderReport?type=110101\": {\"orderCount\": 1}, \"GET /regionOrderReport\": {\"orderCount\": 2},"
                + "\"GET /communityReport\": {\"income\": 450},"
                + "\"GET /regionOrderIncomeUser\": {\"count\": 1, \"results\": [{\"nickName\": \"Cat\", \"income\": 120, \"billMoney\": 3000, \"createdAt\": 0}]}}");
        // Must run before any test builds a screen, so the clients are made against this server.
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Before
    public void signIn() {
        // Logs out and in before each test, so every test starts with a freshly saved account from
        // the login reply.
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * A page of "bankcard" becomes the link "maxh5/member/bankcard".
     */
    private static <T extends Activity> T open(String page, Class<T> screen) {
        // A blank activity acts only as the caller that the router starts the screen from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        app.util.RouterReset.allowLink();
        assertTrue(UrlRouter2.openUrl(caller, "maxh5/member/" + page));
        Intent route = shadowOf(caller).getNextStartedActivity();
        // Fails if the link resolves to another screen, before that screen is built.
        assertEquals(screen.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // Building with the routed intent passes its extras to the screen.
        return Robolectric.buildActivity(screen, route).setup().get();
    }

    /**
     * Works only on screens with a ListView of id account_report_list.
     */
    private static String firstRowText(Activity screen, int id) {
        ListView list = screen.findViewById(R.id.account_report_list);
        // Waits for exactly one row, since each reply it reads holds one.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // getView with no recycled view inflates a fresh row that is never laid out, so only its
        // text is read.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void bankCardShowsItsLastDigitsAndIsRemovedOnConfirmation() throws Exception {
        BankCardActivity screen = open("bankcard", BankCardActivity.class);
        String number = firstRowText(screen, R.id.bank_card_card_number);
        // Of card "6222000011112345", the row must show the last four digits and not the first
        // four.
        assertTrue(number, number.contains("2345") && !number.contains("6222"));

        ListView list = screen.findViewById(R.id.account_report_list);
        // Calls the listener directly with position 0, so no row view is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is confirmed through the dialog's positive button, and the list must empty.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 0));

        android.widget.Spinner banks = screen.findViewById(R.id.account_bank_name);
        // The spinner fills from bankList, which has two banks.
        assertTrue(AccountTestSupport.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2));
        // Row 1 is "Farm Bank", which the posted body must carry.
        banks.setSelection(1);
        ((android.widget.EditText) screen.findViewById(R.id.account_bank_real_name)).setText("Ann");
        ((android.widget.EditText) screen.findViewById(R.id.account_bank_card_number)).setText("6222000011119999");
        ((android.widget.EditText) screen.findViewById(R.id.account_bank_branch)).setText("East branch");
        screen.findViewById(R.id.account_bank_add).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 1)); // the list is loaded again
        // A GET on the path the screen posted to returns what it posted.
        String added = new String(new java.net.URL(server.baseUrl() + "addBankCard/u7").openStream().readAllBytes(), "UTF-8");
        assertTrue(added, added.contains("\"bankName\":\"Farm Bank\"") && added.contains("\"bankBranch\":\"East branch\""));
    }

    @Test
    public void pointsAreExchangedIntoBalanceAndAWithdrawalWithoutTheRightCloses() throws Exception {
        FillMoneyActivity fill = open("recharge", FillMoneyActivity.class);
        ((android.widget.EditText) fill.findViewById(R.id.account_fill_points)).setText("300");
        fill.findViewById(R.id.account_fill_submit).performClick();
        // The screen finishing is taken as the exchange succeeding.
        assertTrue(AccountTestSupport.waitFor(fill::isFinishing));
        // The typed "300" must be posted as the number 300 under "integral".
        assertEquals("{\"integral\":300}", new String(new java.net.URL(server.baseUrl() + "exchangeBalance/u7").openStream().readAllBytes(), "UTF-8"));

        FetchMoneyActivity fetch = open("fetchMoney", FetchMoneyActivity.class);
        // The 403 reply makes the screen finish, and the latest toast must end with the reply's
        // errorMessage.
        assertTrue(AccountTestSupport.waitFor(fetch::isFinishing));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().endsWith("No right"));
    }

    @Test
    public void pointsRankingNumbersTheMembers() {
        IntegralRankActivity screen = open("integralmemberLeagueTable", IntegralRankActivity.class);
        RecyclerView list = screen.findViewById(R.id.account_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // Measuring unspecified and laying out at 1080 by 1920 makes the RecyclerView create its
        // child views; without it getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Ranks count from 1, so the second row reads "2" and holds Eve, from the ranking reply.
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.rank_number)).getText().toString());
        assertEquals("Eve", ((TextView) list.getChildAt(1).findViewById(R.id.rank_nickname)).getText().toString());
    }

    @Test
    public void levelsAboveTheMembersOwnAreBuyable() {
        MemberLevelBuyActivity screen = open("buylevel", MemberLevelBuyActivity.class);
        // The content frame's first child must be the RecyclerView, or the cast fails.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView own = list.getChildAt(0).findViewById(R.id.level_name);
        TextView gold = list.getChildAt(1).findViewById(R.id.level_name);
        assertEquals("Gold", gold.getText().toString());
        // The login reply sets level id 1, Silver, as the member's own, so its row is colored
        // differently from Gold's.
        assertTrue(own.getCurrentTextColor() != gold.getCurrentTextColor());

        // Buying Gold posts createMemberLevelBuyOrder, whose billNum L9 must reach PayActivity
        // with Gold's amount 5000 as order_price.
        list.getChildAt(1).findViewById(R.id.level_buy).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("L9", pay.getStringExtra("bilNum"));
        assertEquals(5000, pay.getLongExtra("order_price", 0));
    }

    @Test
    public void prepaidCardRecordsShowChargesAndSpendingAndAnotherCodeIsRedeemed() throws Exception {
        PrePayCardActivity screen = open("prepaycard", PrePayCardActivity.class);
        RecyclerView list = screen.findViewById(R.id.account_list);
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // changeType 1 is shown with "+" and 2 with "-": 10000 gives "+ 100.00" and 1250 gives "-
        // 12.50".
        assertEquals("+ 100.00", ((TextView) list.getChildAt(0).findViewById(R.id.changePrice)).getText().toString());
        assertEquals("- 12.50", ((TextView) list.getChildAt(1).findViewById(R.id.changePrice)).getText().toString());

        TextView balance = screen.findViewById(R.id.account_prepay_balance);
        // The balance 2550 must show as 25.50.
        assertTrue(AccountTestSupport.waitFor(() -> balance.getText().toString().contains("25.50")));
        RecyclerView cards = screen.findViewById(R.id.account_prepay_cards);
        assertTrue(AccountTestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2));
        screen.findViewById(R.id.account_prepay_charge).performClick(); // nothing chosen: nothing ordered
        // A 404 on this GET is taken to mean nothing has been posted to the path yet.
        assertEquals(404, ((java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "chargePrePayCard").openConnection()).getResponseCode());
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        // Row 1 is charge card p2, "Ten", priced 1000.
        cards.getChildAt(1).performClick();
        screen.findViewById(R.id.account_prepay_charge).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("C42", shadowOf(screen).peekNextStartedActivity().getStringExtra("bilNum")); // paid under the ordered charge
        assertEquals(1000, shadowOf(screen).getNextStartedActivity().getLongExtra("order_price", 0));
        String charged = new String(new java.net.URL(server.baseUrl() + "chargePrePayCard").openStream().readAllBytes(), "UTF-8");
        // The charge must name p2 and its price 1000.
        assertTrue(charged, charged.contains("\"prepayCardId\":\"p2\"") && charged.contains("\"amount\":1000"));

        // The adapter in place before the redemption; waitFor compares by identity, so the list
        // must get a new adapter.
        RecyclerView.Adapter<?> before = list.getAdapter();
        ((android.widget.EditText) screen.findViewById(R.id.account_prepay_code)).setText("CODE-1");
        screen.findViewById(R.id.account_prepay_redeem).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter() != before));
        // exchangePreCardCode has no entry in the map, yet the GET must still return the posted
        // code.
        String sent = new String(new java.net.URL(server.baseUrl() + "exchangePreCardCode").openStream().readAllBytes(), "UTF-8");
        assertEquals("{\"code\":\"CODE-1\"}", sent);
    }

    @Test
    public void guideMerchantAndRegionReportsListTheirOrders() {
        // The shopping guide report's single row is Bob.
        assertEquals("Bob", firstRowText(open("guideDistribution", ShoppingGuideReportActivity.class), R.id.reportNickname));
        MerchantIncomeActivity merchant = open("mallIncomeReport", MerchantIncomeActivity.class);
        assertEquals("Tea shop", firstRowText(merchant, R.id.name));
        TextView total = merchant.findViewById(R.id.account_header);
        assertTrue(AccountTestSupport.waitFor(() -> total.getText().toString().equals("totalIncome: 900")));
        android.widget.Spinner shops = merchant.findViewById(R.id.account_shops);
        // The spinner holds three rows for the two shops; as the replies show, row 2 is m2, Cake
        // shop, and row 1 is m1, Tea shop.
        assertTrue(AccountTestSupport.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() == 3));
        pick(shops, 2);
        assertTrue(AccountTestSupport.waitFor(() -> "Cake shop".equals(firstRowText(merchant, R.id.name))));
        pick(shops, 1); // a shop without income
        // The m1 reply has count 0, so the empty view must show.
        assertTrue(AccountTestSupport.waitFor(() -> merchant.findViewById(R.id.account_empty).isShown()));
        ((com.google.android.material.tabs.TabLayout) merchant.findViewById(R.id.account_tabs)).getTabAt(1).select();
        // The second tab lists the single user from merchantRecommendUser in a RecyclerView.
        RecyclerView recommended = merchant.findViewById(R.id.account_list);
        assertTrue(AccountTestSupport.waitFor(() -> recommended.isShown() && recommended.getAdapter() != null
                && recommended.getAdapter().getItemCount() == 1));
    }

    /** Picks this row of the spinner, which tells its listener once it is laid out. */
    private static void pick(android.widget.Spinner spinner, int row) {
        spinner.setSelection(row);
        // A fixed 1080 by 100 layout is enough for the spinner to report the new selection.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 1080, 100);
    }

    @Test
    public void regionReportFollowsThePickedZone() {
        RegionOrderReportActivity orders = open("cityagentorder", RegionOrderReportActivity.class);
        // With no zone, the list shows Cat from the bare regionOrderIncomeUser path and
        // "orderCount: 2" from the bare regionOrderReport path.
        assertTrue(AccountTestSupport.waitFor(() -> "Cat".equals(regionRow(orders)) && regionRow(orders, 0).equals("orderCount: 2")));
        RegionOrderReportActivity screen = open("cityagentincome", RegionOrderReportActivity.class);
        assertTrue(AccountTestSupport.waitFor(() -> "Cat".equals(regionRow(screen))));
        // The zone filter must start RegionAddressFilterActivity, whose result is faked with code
        // 110101.
        screen.findViewById(R.id.zone_filter).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegionAddressFilterActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("zoneCode", 110101).putExtra("zoneName", "Dongcheng"));
        assertEquals("Dongcheng", ((TextView) screen.findViewById(R.id.zone_name)).getText().toString());
        // After the pick, the requests must carry type=110101, giving Dan and "orderCount: 1".
        assertTrue(AccountTestSupport.waitFor(() -> "Dan".equals(regionRow(screen)) && regionRow(screen, 0).equals("orderCount: 1")));
    }

    @Test
    public void regionReportKeepsThePickedZoneWhenTheScreenIsRecreated() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        app.util.RouterReset.allowLink();
        assertTrue(UrlRouter2.openUrl(caller, "maxh5/member/cityagentincome"));
        // Built by hand rather than through open, to keep the controller for recreate.
        org.robolectric.android.controller.ActivityController<RegionOrderReportActivity> controller =
                Robolectric.buildActivity(RegionOrderReportActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        RegionOrderReportActivity screen = controller.get();
        screen.findViewById(R.id.zone_filter).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("zoneCode", 110101).putExtra("zoneName", "Dongcheng"));
        // recreate destroys the activity and builds a new one with saved state; the picked zone
        // and its data must survive.
        RegionOrderReportActivity recreated = controller.recreate().get();
        assertEquals("Dongcheng", ((TextView) recreated.findViewById(R.id.zone_name)).getText().toString());
        assertTrue(AccountTestSupport.waitFor(() -> "Dan".equals(regionRow(recreated))));
    }

    @Test
    public void regionRowsAreNotRepeatedWhenTheReportIsShownAgain() {
        RegionOrderReportActivity screen = open("cityagentincome", RegionOrderReportActivity.class);
        assertTrue(AccountTestSupport.waitFor(() -> "Cat".equals(regionRow(screen))));
        // The fragment under android.R.id.list holds the report as the first fragment of its child
        // manager.
        androidx.fragment.app.FragmentManager zone = screen.getSupportFragmentManager().findFragmentById(android.R.id.list).getChildFragmentManager();
        androidx.fragment.app.Fragment report = zone.getFragments().get(0);
        // Detaching and reattaching with commitNow tears down and rebuilds the report's view at
        // once, as if it were shown again.
        zone.beginTransaction().detach(report).commitNow();
        zone.beginTransaction().attach(report).commitNow();
        ListView list = screen.findViewById(R.id.account_report_list);
        final boolean[] fetched = new boolean[1];
        // Registered after the reattach, so fetched flips on the reload's change notice.
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                fetched[0] = true;
            }
        });
        assertTrue(AccountTestSupport.waitFor(() -> fetched[0]));
        assertEquals(2, list.getAdapter().getCount()); // the figures and the one order
    }

    private static String regionRow(Activity screen) {
        ListView list = screen.findViewById(R.id.account_report_list);
        // Gives null when the list is missing or has other than 2 rows (header and one order), so
        // callers keep polling; otherwise it gives row 1's nickname.
        return list == null || list.getAdapter().getCount() != 2 ? null
                : ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.reportNickname)).getText().toString();
    }

    /** The text of the list's row at this place (the figures above the orders at 0). */
    private static String regionRow(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.account_report_list);
        // The cast assumes the row at this place is itself a TextView.
        return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
    }

    @Test
    public void communityLeaderReportShowsTheServersFiguresAndAMemberApplies() throws Exception {
        TextView text = open("headDistribution", CommunityReportActivity.class).findViewById(R.id.account_detail_text);
        // The community report's single figure, income 450, is shown as "income: 450".
        assertTrue(AccountTestSupport.waitFor(() -> text.getText().toString().equals("income: 450")));

        ColonelApplyActivity apply = open("colonelApply", ColonelApplyActivity.class);
        android.view.View button = apply.findViewById(R.id.colonel_apply_submit);
        TextView state = apply.findViewById(R.id.account_detail_text);
        // Before applying, the screen shows the colonel_apply_none text.
        assertEquals(apply.getString(R.string.colonel_apply_none), state.getText().toString());
        button.performClick();
        // After the click, the button must be gone and the state must read colonel_apply_pending.
        assertTrue(AccountTestSupport.waitFor(() -> button.getVisibility() == android.view.View.GONE
                && state.getText().toString().equals(apply.getString(R.string.colonel_apply_pending))));
        // applyCommunityAdmin has no entry in the map; the apply must post an empty object there.
        assertEquals("{}", new String(new java.net.URL(server.baseUrl() + "applyCommunityAdmin").openStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void distributionTeamShowsTheInviterCommissionsMembersAndInvitedUsers() {
        DistributionActivity screen = open("membershare", DistributionActivity.class);
        TextView header = screen.findViewById(R.id.account_header);
        // The header must name the inviter Zed from recommender/u7.
        assertTrue(AccountTestSupport.waitFor(() -> header.getText().toString().contains("Zed")));
        // With groupDistributionEnable false, the first tab lists Fay from distribution.
        assertEquals("Fay", firstRowText(screen, R.id.item_name));
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.account_tabs);
        tabs.getTabAt(1).select();
        // Tab 1 lists Gus from distributionMember.
        assertTrue(AccountTestSupport.waitFor(() -> "Gus".equals(firstRowText(screen, R.id.item_name))));
        tabs.getTabAt(2).select();
        RecyclerView users = screen.findViewById(R.id.account_list);
        // Tab 2 lists the two users from recommendUser in a RecyclerView.
        assertTrue(AccountTestSupport.waitFor(() -> users.getAdapter().getItemCount() == 2));
    }

    @Test
    public void groupDistributionTeamShowsTheGroupRows() throws Exception {
        // Changes the server's reply for groupDistributionEnable to true; the finally block sets
        // it back to false, so other tests, in any order, see false.
        putEnable("true");
        try {
            DistributionActivity screen = open("membershare", DistributionActivity.class);
            // Enabled, the first tab lists Hal from groupDistribution.
            assertEquals("Hal", firstRowText(screen, R.id.item_name));
            ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.account_tabs)).getTabAt(1).select();
            // Tab 1 lists Kim from groupDistributionMember.
            assertTrue(AccountTestSupport.waitFor(() -> "Kim".equals(firstRowText(screen, R.id.item_name))));
            ListView list = screen.findViewById(R.id.account_report_list);
            TextView sale = list.getAdapter().getView(0, null, list).findViewById(R.id.member_month_sale); // a group member's figures carry captions
            // The sale figure's caption is the first child of the figure's parent.
            assertEquals(screen.getString(R.string.member_month_sale_label), ((TextView) ((android.view.ViewGroup) sale.getParent()).getChildAt(0)).getText().toString());
        } finally {
            putEnable("false");
        }
    }

    private static void putEnable(String body) throws Exception {
        // The PUT body becomes the reply for later GETs on this path; the test expects 200.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "groupDistributionEnable").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(body.getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());
    }
}
