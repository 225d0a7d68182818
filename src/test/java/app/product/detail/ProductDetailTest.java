/*
 * Robolectric tests cover the product detail screen and the screens it leads to, all against one
 * StubServer started for the class and handed to AccountTestSupport, whose signIn and waitFor the
 * tests use. Every detail screen is opened through open or openDetail, which record its controller
 * in SHOWN. destroyScreens tears each recorded controller down after the test, so answers that
 * arrive late never reach a later test's screens. The tests click through views, read the latest
 * dialog or the next started intent, and some read back through posted what the app sent to the
 * server.
 */
package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.R;
import app.util.UrlRouter;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.business.activities.GroupPurchaseDetailActivity;
import com.ixdelin.mobile.module.business.activities.MemberLevelBuyActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.activities.VoucherCenterActivity;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * A product link opens the product detail with the server's product; the spec
 * chosen in its spec dialog goes into the device cart at that spec's price; buying a
 * presell product goes to the presell order. The member-level button opens the level buy for a
 * signed-in member. An open group of a group-buy product, opened from its detail, shows its
 * product and status. The voucher centre link lists the platform's vouchers, and a
 * signed-in member claims one. The detail lists the newest reviews, and their header opens
 * all reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Shared by every test and stopped once in stopServer.
     */
    private static StubServer server;
    /**
     * Controllers of the detail screens opened in the current test. It is static so the static
     * open helper can add to it, and it is emptied after each test.
     */
    private static final java.util.List<ActivityController<ProductDetailActivity>> SHOWN = new ArrayList<>();
    /**
     * One bundle, k1, holding Tea Cup (4) and Saucer (6). It is served for both product p4 and
     * product 4, so it loads whichever of the two cup ids a screen asks for.
     */
    private static final String BUNDLES = "[{\"objectId\": \"k1\", \"name\": \"Tea time\", \"price\": 500, \"originalPrice\": 1200, \"expanded\": true,"
            + " \"products\": [{\"id\": \"4\", \"title\": \"Tea Cup\", \"price\": 900, \"stock\": 3, \"valid\": true}, {\"id\": \"6\", \"title\": \"Saucer\", \"price\": 300, \"stock\": 3, \"valid\": true}]}]";

    @BeforeClass
    public static void startServer() throws Exception {
        // Login returns member 7, which is why the address and order-fee paths end in 7. p2 is a
        // presell with presell id s1. p3 has two specs, a1 (50g at 800) and a2 (100g at 1500).
        // Product 5 is a group buy at group price 2500 with one open group, 31. p4 has two
        // vouchers and the bundle list. commentList/p1 holds two reviews.
        server = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"},"
                + " \"GET /product/p1\": {\"id\": \"p1\", \"title\": \"Green Tea\", \"price\": 1200, \"stock\": 5, \"integralExchangePermit\": true, \"integralExchangeScale\": 100, \"icons\": [\"p1.png\"], \"mall\": {\"objectId\": \"m1\", \"name\": \"Tea House\", \"scope\": 4.5}},"
                + " \"GET /product/p2\": {\"id\": \"p2\", \"title\": \"New Tea\", \"price\": 3000, \"stock\": 5, \"integralExchangePermit\": true, \"integralExchangeScale\": 100, \"icons\": [\"p2.png\"], \"mall\": {\"objectId\": \"m1\"},"
                + " \"panicSwitch\": true, \"promotionType\": 7, \"presell\": {\"id\": \"s1\", \"presellType\": 2, \"depositPrice\": 500, \"presellEndAt\": 4102444800000}},"
                + " \"GET /product/p3\": {\"id\": \"p3\", \"title\": \"Loose Tea\", \"price\": 800, \"stock\": 9, \"integralExchangePermit\": true, \"integralExchangeScale\": 100, \"icons\": [\"p3.png\"], \"mall\": {\"objectId\": \"m1\"},"
                + " \"customAttr\": [{\"text\": \"Size\", \"val\": [{\"key\": \"a1\", \"val\": \"50g\"}, {\"key\": \"a2\", \"val\": \"100g\"}]}],"
                + " \"customAttrs\": [{\"ids\": [\"a1\"], \"attrs\": [\"50g\"], \"price\": 800, \"stock\": 9}, {\"ids\": [\"a2\"], \"attrs\": [\"100g\"], \"price\": 1500, \"stock\": 4}]},"
                + " \"GET /product/5\": {\"id\": \"5\", \"title\": \"Tea Set\", \"price\": 3000, \"groupPrice\": 2500, \"stock\": 5, \"integralExchangePermit\": true, \"integralExchangeScale\": 100, \"icons\": [\"p5.png\"], \"mall\": {\"objectId\": \"m1\"},"
                + " \"panicSwitch\": true, \"promotionType\": 1, \"groupEnd\": 4102444800000,"
                + " \"groupRules\": {\"floor\": 2, \"priceRules\": [{\"floor\": 2, \"ceil\": -1, \"price\": 2500}]}},"
                + " \"GET /groupInfo/5\": {\"count\": 1, \"results\": [{\"id\": \"31\", \"productId\": 5, \"productTitle\": \"Tea Set\", \"status\": 1, \"groupPrice\": 2500, \"currentPerson\": 3, \"groupTimeInterval\": 60, \"createdAt\": 4102444000000,"
                + " \"partakers\": [{\"memberNick\": \"ann\"}], \"rule\": {\"floor\": 2, \"priceRules\": []}}]},"
                + " \"GET /platCategoryList\": {\"results\": [{\"id\": 3, \"name\": \"Tea\", \"mallVoucherCount\": 1}]},"
                + " \"GET /mallVoucher/findVoucherOfPlatformCategoryAndMemberId\": {\"count\": 2, \"results\": ["
                + "{\"objectId\": \"v1\", \"itemType\": 3, \"faceValue\": 500, \"getCount\": 1, \"usableMalls\": [{\"objectId\": \"m1\"}]},"
                + "{\"objectId\": \"v2\", \"itemType\": 2, \"faceValue\": 300, \"usableProducts\": [{\"id\": \"p1\"}]}]},"
                + " \"POST /mallVoucher/getVoucher\": {},"
                + " \"GET /product/p4\": {\"id\": \"p4\", \"title\": \"Tea Cup\", \"price\": 900, \"stock\": 3, \"needPost\": true, \"integralExchangePermit\": true, \"integralExchangeScale\": 100, \"icons\": [\"p4.png\"], \"mall\": {\"objectId\": \"m1\"}},"
                + " \"GET /productVoucherList/p4\": {\"count\": 2, \"results\": [{\"objectId\": \"v3\", \"voucherType\": 1, \"discountStr\": \"9\"}, {\"objectId\": \"v4\", \"voucherType\": 1, \"discountStr\": \"8\"}]},"
                + " \"GET /address/7\": {\"results\": [{\"id\": \"a5\", \"name\": \"Ann\", \"zoneAddress\": \"Xihu\", \"street\": \"5 Garden Road\"}]},"
                + " \"GET /product/8\": {\"id\": \"8\", \"title\": \"Tea Tin\", \"price\": 900, \"stock\": 3, \"needPost\": true, \"icons\": [\"p8.png\"], \"mall\": {\"objectId\": \"m1\"}},"
                + " \"POST /calOrderFee/7\": {\"itemsResult\": [{\"realPrice\": 1800}]},"
                + " \"POST /receiveVoucher\": {},"
                + " \"GET /packageProductsList/p4\": " + BUNDLES + ", \"GET /packageProductsList/4\": " + BUNDLES + ","
                + " \"GET /commentList/p1\": {\"count\": 2, \"results\": [{\"userName\": \"ann\", \"content\": \"Fresh and fragrant\", \"score\": 5}, {\"userName\": \"bob\", \"content\": \"Good value\", \"score\": 4}]},"
                + " \"POST /addProductToCart\": {}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void productLinkOpensTheDetailWithTheServersProduct() throws Exception {
        // A plain activity gives the router a context to start from, and its shadow records the
        // intent the router starts.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.openProductDetail(start, "p1");
        Intent intent = shadowOf(start).getNextStartedActivity();
        // The router's intent is resolved through the package manager, so this checks where its
        // link leads.
        assertEquals(ProductDetailActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ProductDetailActivity detail = open(intent);
        TextView title = detail.findViewById(res.R.id.title_text2);
        // The title shows Green Tea once the answer for product p1 has been applied.
        assertTrue(AccountTestSupport.waitFor(() -> "Green Tea".equals(String.valueOf(title.getText()))));
        // the shop's rating: five small stars, not a bar of stars across the screen
        android.widget.RatingBar stars = detail.findViewById(R.id.mall_rating_bar);
        // 4.5 is the mall's scope in the seeded product p1.
        assertEquals(4.5f, stars.getRating(), 0f);
        // Exactly five stars, and the bar narrower than a third of the decor view's width.
        assertTrue(stars.getNumStars() == 5 && stars.getWidth() * 3 < detail.getWindow().getDecorView().getWidth());
    }

    /** A result that comes back to the detail, such as a file pick for its web page that was cancelled, is taken. */
    @Test
    public void aCancelledPickComesBackToTheDetail() throws Exception {
        ProductDetailActivity detail = openDetail("p1", "Green Tea");
        // The detail's first fragment must be the ProductDetailFragment, which receives the result
        // directly.
        androidx.fragment.app.Fragment fragment = detail.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof ProductDetailFragment);
        // Request code 1 with a cancelled result and no data. The test passes if this throws
        // nothing and the title stays as it was.
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Green Tea", ((TextView) detail.findViewById(res.R.id.title_text2)).getText().toString());
    }

    /** The detail's web page asks for a scan: the scanner opens for a result. */
    @Test
    public void theDetailPageOpensTheScanner() throws Exception {
        ProductDetailActivity detail = openDetail("p1", "Green Tea");
        android.view.ViewGroup container = detail.findViewById(res.R.id.web_view_container);
        ((app.web.JsBridge) shadowOf((android.webkit.WebView) container.getChildAt(0)).getJavascriptInterface("android_bridge")).scanForResult();
        // getNextStartedActivityForResult only returns activities started for a result, so this
        // also checks how the scanner was started.
        assertEquals(com.ixdelin.mobile.module.common.activities.ScannerActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theDetailListsTheNewestReviewsAndOpensThemAll() throws Exception {
        ProductDetailActivity detail = openDetail("p1", "Green Tea");
        RecyclerView comments = detail.findViewById(R.id.comment_list);
        // Four items for two reviews: the header at 0, the reviews at 1 and 2, and the all-reviews
        // button at 3, as the checks below read them.
        assertTrue(AccountTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 4));
        // The width is exactly 1080, and a spec of 0 means unspecified height, so the list
        // measures tall enough for all four children.
        comments.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0);
        // Laying out at the measured height creates every child, so getChildAt(3) below is not
        // null.
        comments.layout(0, 0, 1080, comments.getMeasuredHeight());
        assertTrue(comments.isShown());
        assertEquals("Fresh and fragrant", ((TextView) comments.getChildAt(1).findViewById(R.id.commentContent)).getText().toString());
        // the list ends in a labelled button to all reviews
        assertEquals(detail.getString(R.string.all_reviews), ((TextView) comments.getChildAt(3).findViewById(R.id.reviewButton)).getText().toString());
        // Child 0 is the header, whose click opens all reviews.
        comments.getChildAt(0).performClick();
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.business.activities.ReviewActivity.class.getName(), reviews.getComponent().getClassName());
        // The product id travels to the reviews screen under the extra named id.
        assertEquals("p1", reviews.getStringExtra("id"));
    }

    @Test
    public void aChosenSpecGoesIntoTheCart() throws Exception {
        ProductDetailActivity detail = openDetail("p3", "Loose Tea");
        // The specs row opens the spec dialog, which is read as the latest dialog.
        detail.findViewById(R.id.attrs_layout).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains 100g, ignoring case. The first
        // one is taken as spec a2's option.
        dialog.getWindow().getDecorView().findViewsWithText(found, "100g", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Here the dialog's alert_btn_cancel button is the one clicked to put the chosen spec into
        // the cart.
        dialog.findViewById(R.id.alert_btn_cancel).performClick();
        boolean inCart = false;
        for (com.ixdelin.mobile.module.business.models.ProductData data : CartManager.getInstance(detail).getProducts()) {
            // A match needs product p3 at 1500, the price of spec a2, rather than the product's
            // base price of 800.
            inCart |= "p3".equals(data.getId()) && data.getPrice() == 1500;
        }
        assertTrue(inCart);
    }

    @Test
    public void buyingAPresellProductGoesToThePresellOrder() throws Exception {
        // With a null title, openDetail waits for any title ending in Tea, which New Tea does.
        ProductDetailActivity detail = openDetail("p2", null);
        AccountTestSupport.signIn(detail);
        findButton(detail, detail.getString(R.string.product_buy_now)).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog opened by buy now is confirmed, and that starts the order screen.
        dialog.findViewById(R.id.alert_btn_ok).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreSellOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // s1 is the presell id seeded on product p2, carried by the serialized product in the
        // order intent.
        assertEquals("s1", ((com.ixdelin.mobile.module.business.models.ProductData) order.getSerializableExtra("intent_key_product_data")).getPresell().getId());
    }

    @Test
    public void memberLevelButtonOpensTheLevelBuyForASignedInMember() throws Exception {
        ProductDetailActivity detail = openDetail("p1", "Green Tea");
        AccountTestSupport.signIn(detail);
        detail.findViewById(R.id.member_level_layout).performClick();
        Intent levels = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberLevelBuyActivity.class.getName(), levels.getComponent().getClassName());
        // The product id goes to the level buy under product_id, not id.
        assertEquals("p1", levels.getStringExtra("product_id"));
    }

    @Test
    public void groupDetailShowsTheGroupsProductAndStatus() throws Exception {
        ProductDetailActivity detail = openDetail("5", "Tea Set");
        // The group entry view is looked up again until it is in the tree before it is clicked.
        assertTrue(AccountTestSupport.waitFor(() -> detail.findViewById(app.ids.IdRes.g_purchase_orientation) != null));
        detail.findViewById(app.ids.IdRes.g_purchase_orientation).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // visible() attaches the window so the group screen's views can be shown and clicked.
        GroupPurchaseDetailActivity group = Robolectric.buildActivity(GroupPurchaseDetailActivity.class, intent).setup().visible().get();
        assertTrue(AccountTestSupport.waitFor(() -> group.findViewById(app.ids.IdRes.groupProductTitle) != null));
        assertEquals("Tea Set", ((TextView) group.findViewById(app.ids.IdRes.groupProductTitle)).getText().toString());
        assertTrue(group.findViewById(app.ids.IdRes.groupProgress) != null);
        // a member joins the open group; the product's group order carries the group
        AccountTestSupport.signIn(group);
        // The member is signed in on the group screen before its join button is pressed.
        findButton(group, group.getString(R.string.product_join_group)).performClick();
        Intent join = shadowOf(group).getNextStartedActivity();
        // 31 is the open group's id from groupInfo/5. getIntExtra defaults to 0, so a missing
        // extra fails here.
        assertEquals(31, join.getIntExtra("groupId", 0));
        // Joining opens a detail again, and open records it for teardown.
        ProductDetailActivity joined = open(join);
        // The joined detail shows a dialog by itself, without a click, so the test waits for it to
        // be showing.
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
        Intent order = shadowOf(joined).getNextStartedActivity();
        com.ixdelin.mobile.module.business.models.ProductData data = (com.ixdelin.mobile.module.business.models.ProductData) order.getSerializableExtra("intent_key_product_data");
        assertEquals(31, data.getGroupId());
        // 2500 is the group price, not the product's list price of 3000.
        assertEquals(2500, data.getPrice());
    }

    /** A member touches the "Deliver to" row and picks another region in the picker that its address sheet opens. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPickedRegionIsWhereTheProductIsDelivered() throws Exception {
        // The member is signed in before the detail opens, and the detail then fills the
        // Deliver-to row with the member's seeded address.
        AccountTestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        ProductDetailActivity detail = openDetail("p4", "Tea Cup");
        // The expected text is address a5's zone address and street joined by a space.
        assertTrue(AccountTestSupport.waitFor(() -> "Xihu 5 Garden Road".equals(((TextView) detail.findViewById(R.id.address_view)).getText().toString())));
        // A dispatched tap rather than performClick, so the row must really be on screen and hit
        // by the touch.
        touch(detail.getWindow().getDecorView(), detail.findViewById(R.id.address_view));
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView other = sheet.findViewById(app.ids.IdRes.otherAddress);
        assertEquals(detail.getString(R.string.address_sheet_other), other.getText().toString());
        touch(sheet.getWindow().getDecorView(), other);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = picker.findViewById(com.ixdelin.mobile.module.common.ResourceIds.listView);
        // The wait needs the list both laid out and filled before its first item is read.
        assertTrue(AccountTestSupport.waitFor(() -> list.getHeight() > 0 && list.getAdapter().getCount() > 0));
        String picked = "";
        // Three rounds, one each for province, city and district. Each takes the first item's
        // name, clicks it, and idles so the next level loads into the same list.
        for (int level = 0; level < 3; level++) {
            Object region = list.getAdapter().getItem(0);
            picked += region instanceof app.region.ProvinceModel ? ((app.region.ProvinceModel) region).name : region instanceof app.region.CityModel ? ((app.region.CityModel) region).name : ((app.region.DistrictModel) region).name;
            // Clicks position 0 with no item view and id 0.
            list.performItemClick(null, 0, 0);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        // The row shows a space and then the three names with no separator. For names A, B and C
        // it would read " ABC".
        assertEquals(" " + picked, ((TextView) detail.findViewById(R.id.address_view)).getText().toString());
    }

    /** The order confirm starts with the address the Deliver-to row holds, and prices it for that address. */
    @Test
    public void theDeliverToAddressGoesToTheOrderConfirm() throws Exception {
        AccountTestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication());
        ProductDetailActivity detail = openDetail("8", "Tea Tin");
        assertTrue(AccountTestSupport.waitFor(() -> "Xihu 5 Garden Road".equals(((TextView) detail.findViewById(R.id.address_view)).getText().toString())));
        findButton(detail, detail.getString(R.string.product_buy_now)).performClick();
        // Confirming the buy-now dialog starts the order confirm screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_ok).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, order).setup().get();
        // The Deliver-to text is the first child of the first child of the content view.
        TextView deliverTo = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The shown address starts with the seeded address's name.
        assertTrue(AccountTestSupport.waitFor(() -> deliverTo.getText().toString().startsWith("Ann")));
        // What the app posted to calOrderFee/7 is read back and must name address a5.
        assertTrue(AccountTestSupport.waitFor(() -> posted("calOrderFee/7").contains("\"addressId\":\"a5\"")));
    }

    /** A signed-in member's product with vouchers and no specs; a voucher is claimed from the sheet. */
    @Test
    public void vouchersOfAProductWithoutSpecsAreClaimedFromTheSheet() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(start);
        ProductDetailActivity detail = openDetail("p4", "Tea Cup");
        // The voucher summary fills once the product's voucher list has been answered.
        assertTrue(AccountTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.voucherSecond)).getText().length() > 0));
        assertTrue(AccountTestSupport.waitFor(() -> "Xihu 5 Garden Road".equals(((TextView) detail.findViewById(R.id.address_view)).getText().toString())));
        detail.findViewById(R.id.attrs_layout).performClick();
        // The spec dialog is opened and closed before the voucher sheet is opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.voucher_layout).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.sheetList);
        // Two rows, one for each of vouchers v3 and v4.
        assertTrue(AccountTestSupport.waitFor(() -> list.getChildCount() == 2));
        // taps are debounced by the last tap's time, which outlives each test's clock
        java.lang.reflect.Field lastClick = app.util.ClickDebouncer.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // Setting it to 0 makes the next tap count as long after the last one, so it is not
        // dropped.
        lastClick.set(null, 0L);
        list.getChildAt(0).findViewById(app.ids.IdRes.voucherAction).performClick();
        // After the claim, the first row's action reads the voucherGot string.
        assertTrue(AccountTestSupport.waitFor(() -> detail.getString(app.ids.StringRes.voucherGot).equals(((TextView) list.getChildAt(0).findViewById(app.ids.IdRes.voucherAction)).getText().toString())));
    }

    /** The detail shows the product's bundles; a bundle opens the bundles screen, which puts it into the cart. */
    @Test
    public void aBundleFromTheDetailGoesIntoTheCart() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(start);
        ProductDetailActivity detail = openDetail("p4", "Tea Cup");
        RecyclerView bundles = detail.findViewById(R.id.package_list);
        // One row, for bundle k1.
        assertTrue(AccountTestSupport.waitFor(() -> bundles.getChildCount() == 1));
        RecyclerView thumbs = bundles.getChildAt(0).findViewById(R.id.package_product_list);
        // Two thumbnails, Tea Cup then Saucer.
        assertTrue(AccountTestSupport.waitFor(() -> thumbs.getChildCount() == 2));
        // The second thumbnail, Saucer, is clicked; that starts the bundles screen.
        thumbs.getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        com.ixdelin.mobile.module.product.activities.ProductPackageActivity packages = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.ProductPackageActivity.class, intent).setup().visible().get();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText adds to found on each call, so any match from any round makes the list
        // non-empty.
        assertTrue(AccountTestSupport.waitFor(() -> {
            packages.getWindow().getDecorView().findViewsWithText(found, "Saucer", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        // Emptied before the next search, so the first element is an add-to-cart view rather than
        // a Saucer view.
        found.clear();
        packages.getWindow().getDecorView().findViewsWithText(found, packages.getString(R.string.product_add_to_cart), android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // the stand-in keeps a POST's body as the path's document
        assertTrue(AccountTestSupport.waitFor(() -> posted("addProductToCart").contains("\"specialOfferId\":\"k1\"")));
    }

    /**
     * Fetches the path from the server. The \A delimiter makes next() return the whole body in one
     * piece. An IOException gives an empty string, so a waitFor check on it reads false.
     */
    private static String posted(String path) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.baseUrl() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Shows a detail; it is destroyed after the test, so that its late answers reach no later test. */
    private static ProductDetailActivity open(Intent intent) {
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent);
        // Recorded before setup, so destroyScreens also reaches a screen whose setup is still
        // running when the test ends.
        SHOWN.add(controller);
        return controller.setup().visible().get();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<ProductDetailActivity> controller : SHOWN) {
            // Walked through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        // Emptied so the next test does not tear down these controllers a second time.
        SHOWN.clear();
    }

    private static ProductDetailActivity openDetail(String id, String title) {
        // buildActivity supplies the component, so the intent only carries the product id.
        ProductDetailActivity detail = open(new Intent().putExtra("id", id));
        TextView titleView = detail.findViewById(res.R.id.title_text2);
        // A null title waits for any title ending in Tea.
        assertTrue(AccountTestSupport.waitFor(() -> String.valueOf(titleView.getText()).endsWith(title == null ? "Tea" : title)));
        return detail;
    }

    /** A finger's tap on the middle of the view, once it is scrolled into its window. */
    private static void touch(android.view.View window, android.view.View view) {
        // With immediate set to true, the ancestors scroll at once until the view's whole
        // rectangle is visible.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view must be shown and lie wholly inside the window vertically, or the tap could
        // miss it.
        assertTrue(view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= window.getHeight());
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // A down and then an up at the view's centre, in window coordinates. A 360 by 40 view
            // at (0, 400) is tapped at (180, 420).
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static android.widget.Button findButton(Activity activity, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the string must be a Button, or the cast throws.
        return (android.widget.Button) found.get(0);
    }

    @Test
    public void voucherCentreListsTheVouchersAndAMemberClaimsOne() throws Exception {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(start);
        // The router gets an empty module list and the voucher-centre link, and must start a
        // screen for it.
        UrlRouter.route(start, new ArrayList<Module>(), "http://localhost/spa/mall/voucher/hub");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(VoucherCenterActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VoucherCenterActivity centre = Robolectric.buildActivity(VoucherCenterActivity.class, intent).setup().visible().get();
        // The list must exist and hold the two seeded vouchers, v1 and v2.
        assertTrue(AccountTestSupport.waitFor(() -> centre.findViewById(R.id.plat_voucher_list) != null
                && ((RecyclerView) centre.findViewById(R.id.plat_voucher_list)).getChildCount() == 2));
        RecyclerView list = centre.findViewById(R.id.plat_voucher_list);
        TextView claim = list.getChildAt(0).findViewById(R.id.platform_shop_pick_btn);
        assertEquals("Claim", claim.getText().toString());
        // Claiming is done by the signed-in member, and the label then changes from Claim to
        // Claimed.
        claim.performClick();
        assertTrue(AccountTestSupport.waitFor(() -> "Claimed".equals(((TextView) list.getChildAt(0).findViewById(R.id.platform_shop_pick_btn)).getText().toString())));
    }
}
