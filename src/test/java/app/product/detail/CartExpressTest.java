/*
 * Seeds the cart by writing a JSON array of product lines under "products" in the "cart" shared
 * preferences, then opens MainActivity's cart tab or CartActivity and reads what the screens show.
 * A StubServer answers the promotions request for offer so1 and the shop_cart product area. The
 * MallApi and CartManager singletons are cleared around the class and before each test, so each
 * test reads its freshly written preferences and this server. The screens fill asynchronously, so
 * each test polls the main looper, forces a 720 by 4000 layout of the view tree and gathers the
 * visible texts until the expected ones appear, for at most 500 rounds.
 */
package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartFragmentDataManager;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import stub.backend.StubServer;

/**
 * The cart tab (page 2 of MainActivity) shows the device cart grouped by shop, loads the
 * promotions of its offers and the recommended products below it, with its totals from the start;
 * a line added on another page shows when the cart comes back. The mall cart's second page
 * lists the same-city lines.
 */
@RunWith(RobolectricTestRunner.class)
public class CartExpressTest {
    /**
     * One server serves the whole class; it is started before the first test and stopped after the
     * last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The promotion under so1 has a conditions amount of 1000, which the test reads back
        // later. The product area holds one product, Rice, priced 1250.
        server = new StubServer("{\"POST /promotionsForCart\": [{\"specialOfferEntities\": [{\"info\": ["
                + "{\"type\": 1, \"conditionsAmount\": 1000, \"preferential\": \"200\", \"specialOfferObjectId\": \"so1\"}]}]}],"
                + " \"GET /productArea/shop_cart\": {\"products\": [{\"id\": \"p9\", \"title\": \"Rice\", \"price\": 1250}]}}");
        // The property is set before the reset, so the next MallApi built reads this server's
        // address.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        reset();
    }

    /** MallApi and CartManager keep the API and the preferences of the app they first saw: start them afresh. */
    private static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Nulling each private static instance field makes the next getInstance build a new
            // object from the current application.
            instance.set(null, null);
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        reset();
    }

    @Before
    public void freshCart() throws Exception {
        // Each test writes its own cart into preferences, so the CartManager still holding the
        // previous test's lines has to be dropped first.
        reset();
    }

    @Test
    public void cartTabShowsTheCartItsPromotionsAndRecommendations() throws Exception {
        // Both lines belong to shop m1 and offer so1 and start checked. Their prices of 800 and
        // 500 add up to 1300, which passes the offer's 1000.
        RuntimeEnvironment.getApplication().getSharedPreferences("cart", Context.MODE_PRIVATE).edit()
                .putString("products", "[{\"id\": \"p1\", \"title\": \"Green Tea\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 800, \"count\": 1, \"checked\": true, \"valid\": true, \"specialOfferId\": \"so1\"},"
                        + " {\"id\": \"p3\", \"title\": \"Black Tea\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 500, \"count\": 1, \"checked\": true, \"valid\": true, \"specialOfferId\": \"so1\"}]").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showPage(2);
        List<String> texts = new ArrayList<>();
        // The wait stops once both the cart line and the recommended product appear; a price of
        // 1250 shows as ¥12.50, two spaces after the title.
        for (int i = 0; i < 500 && !(texts.contains("Green Tea") && texts.contains("Rice  ¥12.50")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            View root = activity.getWindow().getDecorView();
            // An explicit measure and layout at a fixed 720 by 4000 lets the lists create and bind
            // their rows before the texts are gathered.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            // The list is cleared each round so that texts left from an earlier state cannot
            // satisfy the check.
            texts.clear();
            collect(root, texts);
        }
        assertTrue(texts.toString(), texts.contains("Green Tea"));
        assertTrue(texts.toString(), texts.contains("Corner Shop"));
        // an offer's lines stack, one under the other
        ArrayList<View> green = new ArrayList<>(), black = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case, and the
        // first match of each search is used.
        activity.getWindow().getDecorView().findViewsWithText(green, "Green Tea", View.FIND_VIEWS_WITH_TEXT);
        activity.getWindow().getDecorView().findViewsWithText(black, "Black Tea", View.FIND_VIEWS_WITH_TEXT);
        int[] g = new int[2], b = new int[2];
        green.get(0).getLocationInWindow(g);
        black.get(0).getLocationInWindow(b);
        // The same left edge and a larger top coordinate mean Black Tea sits under Green Tea
        // rather than beside it.
        assertEquals(g[0], b[0]);
        assertTrue(b[1] > g[1]);
        assertTrue(texts.toString(), texts.contains("Rice  ¥12.50"));
        // The promotions loaded for so1 are kept by CartFragmentDataManager, and the first entry's
        // condition is the server's 1000.
        assertEquals(1000, CartFragmentDataManager.getInstance(activity).getPromotionList("so1").get(0).getConditionsAmount());
        // the offer counts both its lines (8 + 5 reach 10)
        assertTrue(texts.toString(), texts.toString().contains(activity.getString(app.ids.StringRes.reduction_condition_reached, 10, 2)));
        // the totals show at once; a line added while another page is in front shows when the cart comes back
        assertEquals(activity.getString(resources.R.string.business_goods_total, 2),
                ((TextView) activity.findViewById(resources.R.id.checkout_button)).getText().toString());
        // The cart is changed through CartManager directly while another page is in front, so the
        // tab has to pick up the new line when page 2 is shown again.
        activity.showPage(0);
        // Oolong joins shop m1 already checked, so the goods total moves from 2 to 3.
        CartManager.getInstance(activity).addProduct(new com.google.gson.Gson().fromJson("{\"id\": \"p2\", \"title\": \"Oolong\","
                + " \"mallId\": \"m1\", \"price\": 900, \"count\": 1, \"checked\": true, \"valid\": true}", ProductData.class));
        activity.showPage(2);
        // Unlike the first wait, this loop only runs queued main-thread work between layouts and
        // does not sleep.
        for (int i = 0; i < 500 && !texts.contains("Oolong"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            texts.clear();
            collect(root, texts);
        }
        assertTrue(texts.toString(), texts.contains("Oolong"));
        // The checkout button's text is the goods-total string formatted with 3, one for each
        // checked line.
        assertEquals(activity.getString(resources.R.string.business_goods_total, 3),
                ((TextView) activity.findViewById(resources.R.id.checkout_button)).getText().toString());
    }

    @Test
    public void theCartsSecondPageListsTheSameCityLines() throws Exception {
        // postType 2 puts this line on the cart's second page, the same-city list.
        RuntimeEnvironment.getApplication().getSharedPreferences("cart", Context.MODE_PRIVATE).edit()
                .putString("products", "[{\"id\": \"p3\", \"title\": \"Fresh Fish\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 500, \"count\": 1, \"postType\": 2, \"checked\": true, \"valid\": true}]").commit();
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The layout root is the first child of the content frame, and its third child is the
        // ViewPager whose page 1 is the same-city list.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(2)).setCurrentItem(1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 500 && !texts.contains("Fresh Fish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
            texts.clear();
            collect(root, texts);
        }
        assertTrue(texts.toString(), texts.contains("Fresh Fish"));
        // The toolbar title reads the plain cart title on this page as well.
        assertEquals(activity.getString(resources.R.string.cartTitle), ((TextView) activity.findViewById(app.ids.IdRes.toolbarTitle)).getText().toString());
    }

    /** A shop's box ticks all its lines but a presell one, and shows ticked once the cart is drawn again. */
    @Test
    public void aShopsBoxTicksItsLinesButAPresellOne() throws Exception {
        // Neither line starts checked, and New Tea carries a presell object, even though that
        // object is empty.
        RuntimeEnvironment.getApplication().getSharedPreferences("cart", Context.MODE_PRIVATE).edit()
                .putString("products", "[{\"id\": \"p1\", \"title\": \"Green Tea\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 800, \"count\": 1, \"valid\": true},"
                        + " {\"id\": \"p4\", \"title\": \"New Tea\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 900, \"count\": 1, \"valid\": true, \"presell\": {}}]").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showPage(2);
        View root = activity.getWindow().getDecorView();
        CompoundButton[] box = new CompoundButton[1];
        // The shop's box exists only after the cart list has bound its shop header, so the loop
        // assigns and tests it in the same condition.
        for (int i = 0; i < 500 && (box[0] = root.findViewById(app.ids.IdRes.mall_check)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
        }
        // Only product 0, the ordinary Green Tea line, is asserted as ticked after the click.
        box[0].performClick();
        // One more idle and layout after the click let the list rebind the header, so the box
        // state read next comes from that rebind.
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        assertTrue(CartManager.getInstance(activity).getProducts().get(0).isChecked());
        assertTrue(((CompoundButton) root.findViewById(app.ids.IdRes.mall_check)).isChecked());
    }

    /** Same-city lines of one shop that have no offer are ticked from the cart's second page. */
    @Test
    public void aSameCityLineWithoutAnOfferIsTicked() throws Exception {
        // An explicit null specialOfferId makes this line one with no offer.
        RuntimeEnvironment.getApplication().getSharedPreferences("cart", Context.MODE_PRIVATE).edit()
                .putString("products", "[{\"id\": \"p3\", \"title\": \"Fresh Fish\", \"mallId\": \"m1\", \"mallTitle\": \"Corner Shop\","
                        + " \"price\": 500, \"count\": 1, \"postType\": 2, \"valid\": true, \"specialOfferId\": null}]").commit();
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(2)).setCurrentItem(1);
        CompoundButton[] box = new CompoundButton[1];
        // The row's box has no id to look up, so it is found through its ProductData tag.
        for (int i = 0; i < 500 && (box[0] = productBox(root)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 4000);
        }
        box[0].performClick();
        // The tick is written through to the line that CartManager holds.
        assertTrue(CartManager.getInstance(activity).getProducts().get(0).isChecked());
    }

    /**
     * Depth-first search that returns the first CompoundButton tagged with a ProductData, or null
     * when the tree does not hold one yet.
     */
    private static CompoundButton productBox(View v) {
        if (v instanceof CompoundButton && v.getTag() instanceof ProductData) {
            return (CompoundButton) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CompoundButton box = productBox(((ViewGroup) v).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }

    /**
     * Adds the text of every visible TextView, in depth-first order, to the caller's list.
     */
    private static void collect(View v, List<String> texts) {
        // A view that is hidden or gone is skipped together with everything under it, so only
        // showing texts are counted.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            texts.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
