/*
 * Runs the category screens against one StubServer for the whole class, built from stubs/seed.json
 * with category, banner and product routes spliced in, and handed to AccountTestSupport before any
 * test. Tests either host CategoryListFragment in a plain AppCompatActivity or build
 * FirstCategoryActivity from an intent. They then poll the main looper until server replies show,
 * click rows, read the next started intent from the activity's shadow and build the target screen
 * by hand. rowOf and the inline loops climb from a matched TextView to its RecyclerView row, the
 * view that takes the click. After all tests the server stops and the router's lastOpenTime is
 * reset.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import res.R;
import stub.backend.StubServer;

/**
 * The category tab lists the seeded second-level categories of the server; a
 * sub-category tapped there opens that category's screen with its banners and its own sub-tabs;
 * a category tapped on the category link's screen lists its products as cards with
 * their price and cart button, whose tap adds the product to a member's cart, and a card opens its product.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private static StubServer server;

    @org.junit.BeforeClass
    public static void start() throws Exception {
        // The path is relative to the working directory; trim drops trailing whitespace so the
        // last character is the seed object's closing brace.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8").trim();
        // Dropping the final brace lets extra keys be appended and closed again: a seed of {"a":
        // 1} becomes {"a": 1, "GET /productCategory/111/secondary": ...}. A seed of {} would give
        // {, ... and an invalid object, so the seed must hold at least one key.
        server = new StubServer(seed.substring(0, seed.length() - 1) + ", \"GET /productCategory/111/secondary\": {\"id\": 111, \"name\": \"Apples\", \"flag\": 0},"
                + " \"GET /catalogBannerList/111\": [{\"bannerName\": \"Harvest\", \"bannerImageUrl\": \"b.png\"}],"
                + " \"GET /secondaryAndThird/111\": {\"id\": 111, \"name\": \"Apples\", \"secondary\": [{\"id\": 1111, \"name\": \"Red apples\"}]},"
                + " \"GET /productCategory/112/secondary\": {\"id\": 112, \"name\": \"Pears\", \"flag\": 0},"
                + " \"GET /secondaryAndThird/112\": {\"id\": 112, \"name\": \"Pears\", \"secondary\": [{\"id\": 1121, \"name\": \"Conference\", \"products\": [{\"id\": \"41\"}]}]},"
                + " \"GET /productListByCategoryId/1121\": {\"count\": 2, \"results\": [{\"id\": \"41\", \"title\": \"Conference pear\", \"price\": 1290, \"valid\": true},"
                + " {\"id\": \"42\", \"title\": \"Comice pear\", \"price\": 990, \"valid\": true}]},"
                + " \"GET /product/41\": {\"id\": \"41\", \"title\": \"Conference pear\", \"price\": 1290, \"valid\": true, \"stock\": 9, \"icons\": [\"a.png\"]}}");
        com.ixdelin.mobile.module.account.AccountTestSupport.useServer(server);
    }

    @org.junit.AfterClass
    public static void stop() throws Exception {
        com.ixdelin.mobile.module.account.AccountTestSupport.stopServer(server);
        // the router ignores a link opened within a second of the last; the next test's link is its first
        java.lang.reflect.Field last = app.util.UrlRouter2.class.getDeclaredField("lastOpenTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    @Test
    public void showsSeededCategories() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the fragment is added, so its views inflate with AppTheme.
        host.setTheme(R.style.AppTheme);
        // commitNow runs the transaction at once, so the fragment's views exist for the
        // findViewById that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.category_grid);
        // The adapter exists at once but is filled only when the server answers, so the loop polls
        // for the two expected rows for up to about five seconds.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Laying the list out creates its child rows; before that, getChildAt(0) has nothing to
        // return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Fruit comes from the seed file, not from the routes added above.
        assertEquals("Fruit", ((TextView) list.getChildAt(0).findViewById(R.id.typeName)).getText().toString());
    }

    @Test
    public void aSubCategoryOpensItsCategoryScreen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CategoryListFragment()).commitNow();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            host.getWindow().getDecorView().findViewsWithText(found, "Apples", android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        android.view.View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (android.view.View) item.getParent();
        item.performClick();
        android.content.Intent intent = null;
        // The click may start the next screen only after more server work, so the loop polls;
        // getNextStartedActivity also removes the intent it returns.
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(com.ixdelin.mobile.module.product.activities.FirstCategoryActivity.class.getName(), host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        android.app.Activity category = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.FirstCategoryActivity.class, intent).setup().visible().get();
        found.clear();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            category.getWindow().getDecorView().findViewsWithText(found, "Red apples", android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        // The banner area must be visible because /catalogBannerList/111 returns one banner.
        assertEquals(android.view.View.VISIBLE, category.findViewById(R.id.rl_categories_banner).getVisibility());
        // Exactly one Red apples view is expected, the single sub-category from
        // /secondaryAndThird/111; a second copy would fail here.
        assertEquals(1, found.size());
    }

    @Test
    public void aCategoryOfTheCategoryLinkListsItsProductCards() throws Exception {
        // The screen is started from the category link alone, with an action and a URI but no id
        // extra.
        android.content.Intent link = new android.content.Intent("ixdelin.action.goto", android.net.Uri.parse("appmaker://module.product.category"));
        android.app.Activity categories = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.FirstCategoryActivity.class, link).setup().visible().get();
        rowOf(categories, "Pears").performClick();
        android.content.Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            intent = shadowOf(categories).getNextStartedActivity();
        }
        // The Pears click's intent opens a second category screen, whose cards come from the
        // product list of Pears' sub-category 1121.
        android.app.Activity pears = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.FirstCategoryActivity.class, intent).setup().visible().get();
        android.view.View pear = rowOf(pears, "Conference pear");
        // A price of 1290 is expected to read as 12.9, possibly with a trailing zero, so the check
        // uses contains rather than equals.
        assertEquals(true, ((TextView) pear.findViewById(R.id.priceTextId)).getText().toString().contains("12.9"));
        android.view.View cart = pear.findViewById(R.id.cartButtonId);
        // isShown also requires every ancestor to be visible and attached, so the button must
        // really be on screen and wired to a listener.
        assertEquals(true, cart.isShown() && cart.hasOnClickListeners());
        // Signs a member in before the cart tap; the toast awaited below is the added-to-cart
        // message.
        com.ixdelin.mobile.module.account.AccountTestSupport.signIn(pears);
        cart.performClick();
        assertEquals(true, com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> pears.getString(R.string.core_added_to_cart).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        pear.performClick();
        // The card's own tap must start the product detail screen, separately from the cart button
        // inside it.
        assertEquals(com.ixdelin.mobile.module.business.activities.ProductDetailActivity.class.getName(), shadowOf(pears).getNextStartedActivity().getComponent().getClassName());
    }

    /** A sign-in reloads a category screen's sub-tabs and pages without repeating them. */
    @Test
    public void aSignInReloadsTheSubTabsWithoutRepeatingThem() throws Exception {
        androidx.fragment.app.FragmentActivity apples = Robolectric.buildActivity(com.ixdelin.mobile.module.product.activities.FirstCategoryActivity.class,
                new android.content.Intent().putExtra("id", 111)).setup().visible().get();
        com.google.android.material.tabs.TabLayout tabs = apples.findViewById(R.id.ixdelin_tab_layout);
        for (int i = 0; i < 500 && tabs.getTabCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first fragment is read by reflection as the CategoryTabFragment; if it were another
        // class, Field.get would throw.
        androidx.fragment.app.Fragment fragment = apples.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field reloading = CategoryTabFragment.class.getDeclaredField("reloadOnLogin");
        reloading.setAccessible(true);
        // A sticky post reaches current subscribers and also any that register later; the loop
        // then polls while the fragment's reloadOnLogin field reads true.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.ixdelin.mobile.module.common.models.AMEvent.Logined());
        try {
            for (int i = 0; i < 500 && (boolean) reloading.get(fragment); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // The sticky login event is removed even if the wait throws, so subscribers in later
            // tests do not receive it.
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(com.ixdelin.mobile.module.common.models.AMEvent.Logined.class);
        }
        assertEquals(false, reloading.get(fragment));
        // After the reload, one sub-category must still give one tab and one page; a reload that
        // appended instead of replacing would give 2.
        assertEquals(1, tabs.getTabCount());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) apples.findViewById(R.id.product_list_container)).getAdapter().getCount());
    }

    /** The list row that shows the text, once it is there. */
    private static android.view.View rowOf(android.app.Activity activity, String text) throws InterruptedException {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // Polls for up to about five seconds; if the text never shows, found.get(0) below throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            activity.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        }
        android.view.View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (android.view.View) item.getParent();
        return item;
    }
}
