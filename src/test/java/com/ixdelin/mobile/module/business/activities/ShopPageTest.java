/*
 * Exercises the shop page and the shop home fragment under Robolectric, each test against a fresh
 * StubServer built from stubs/seed.json, sometimes with routes added or replaced. Most tests go
 * through openShop, which routes a shop link to ShopActivity and waits for the promotion entry,
 * then switch tabs with showTab and poll with AccountTestSupport.waitFor. The shop home tests
 * instead host ShopMainFragment in a bare activity, point the API base URL property at the server,
 * trigger a refresh and search the view tree with find. resetMallApi runs after the server is
 * chosen, so the MallApi and CartManager singletons are rebuilt against it. The @After method
 * undoes the sign-in, the server and the singletons after each test.
 */
package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api3.MallApi;
import app.shop.ShopMainFragment;
import app.ids.IdRes;
import app.product.detail.ShopCategoryFragment;
import app.util.AccountManager;
import app.util.UrlRouter2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.business.activities.shop.ShopMemberBalanceActivity;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stub.backend.StubServer;

/**
 * The shop page, opened the way the shop lists open it, with the shop's objectId under
 * "id", and its tabs: categories, reviews, info and map and the shop VIP card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    /**
     * Set by openShop or by a test that builds its own seed; stop only stops it when it is set.
     */
    private StubServer server;

    /**
     * Logs out first, stops the server through AccountTestSupport if one was started, then clears
     * the singletons so no later test sees this one's API.
     */
    @After
    public void stop() throws Exception {
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        if (server != null) AccountTestSupport.stopServer(server);
        resetMallApi();
    }

    /** MallApi and CartManager keep the API and the preferences of the app they first saw: start them afresh. */
    private static void resetMallApi() throws Exception {
        // Each class keeps its singleton in a static field named instance, and writing null there
        // drops it.
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private ShopActivity openShop() throws Exception {
        // The seed path is relative to the working directory.
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        AccountTestSupport.useServer(server);
        // Cleared after useServer, so the singletons are next built against this server.
        resetMallApi();
        // a shop link opens the shop page with the shop's objectId
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // openUrl must report the link as handled; the started intent carries the shop's objectId
        // s1.
        assertTrue(UrlRouter2.openUrl(caller, "https://www.ixdelin.cn/shop/s1"));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), caller.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The promotion entry becomes visible only once the shop's data is shown, so this wait
        // returns a filled page.
        assertTrue(AccountTestSupport.waitFor(() -> activity.findViewById(IdRes.promotionEntry) != null
                && activity.findViewById(IdRes.promotionEntry).getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Selects the tab without smooth scrolling, then idles the main looper so the tab's fragment
     * and views exist before the caller looks them up; returns the pager.
     */
    private static ViewPager showTab(ShopActivity activity, int tab) {
        ViewPager pager = activity.findViewById(IdRes.viewPager);
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void shopPageShowsTheShopItsTabsAndItsPromotionEntry() throws Exception {
        ShopActivity activity = openShop();
        assertEquals("Corner Shop", ((TextView) activity.findViewById(IdRes.shopName)).getText().toString());
        TabLayout tabs = activity.findViewById(IdRes.tabLayout);
        // Four tabs: categories, reviews, info and the VIP card.
        assertEquals(4, tabs.getTabCount());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode()); // "Categories" and "Reviews(3)" read on one line each
        // one ManJian voucher and no special offers: one promotion row
        TextView count = activity.findViewById(IdRes.promotionEntryCount);
        // The count text is promotionCountFormat filled with 1, for the seed's single voucher.
        assertEquals(activity.getString(app.ids.StringRes.promotionCountFormat, 1), count.getText().toString());
        // the cart badge sits on the toolbar's cart, not as a bar across the page
        assertEquals(IdRes.cartLayout, ((View) activity.findViewById(IdRes.cartCount).getParent()).getId());
    }

    /** Once the shop's page is filled, its loading layout is gone. */
    @Test
    public void theLoadingLayoutGoesOnceThePageIsFilled() throws Exception {
        ShopActivity activity = openShop();
        assertEquals(View.GONE, activity.findViewById(IdRes.loadingLayout).getVisibility());
    }

    @Test
    public void categoryTabListsTheShopsCategoriesWithTheFirstOnesProducts() throws Exception {
        ShopActivity activity = openShop();
        // The category tab's fragment is the first one the activity's manager holds.
        ShopCategoryFragment categories = (ShopCategoryFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView types = categories.getView().findViewById(IdRes.category_recycler);
        // The seed's one category fills the category list; its products page is then the child
        // fragment at index 0.
        assertTrue(AccountTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 1));
        Fragment page = categories.getChildFragmentManager().getFragments().get(0);
        RecyclerView products = page.getView().findViewById(IdRes.product_recycler);
        // That page shows the first category's two products.
        assertTrue(AccountTestSupport.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2));
    }

    /** The reviews tab shows the shop's counts as filters, then its reviews. */
    @Test
    public void reviewsTabListsTheShopsReviews() throws Exception {
        ShopActivity activity = openShop();
        showTab(activity, 1);
        RecyclerView reviews = activity.findViewById(IdRes.shop_comment_list);
        assertTrue(AccountTestSupport.waitFor(() -> reviews.getAdapter().getItemCount() == 3)); // filter row + 2 reviews
        // measure(0, 0) passes unspecified specs; the layout then gives the rows room, so child 1
        // exists.
        reviews.measure(0, 0);
        reviews.layout(0, 0, 1080, 4000);
        View row = reviews.getChildAt(1); // a review row, without the review form's product, text box and star bar
        for (int id : new int[]{IdRes.product_layout, IdRes.comment_edit, IdRes.rating_bar}) assertEquals(View.GONE, row.findViewById(id).getVisibility());
    }

    @Test
    public void infoTabShowsTheAddressAndOpensTheShopsMap() throws Exception {
        ShopActivity activity = openShop();
        showTab(activity, 2);
        TextView address = activity.findViewById(IdRes.shopAddress);
        // The address arrives asynchronously; the info tab counts as filled when it reads 1 Market
        // Street.
        assertTrue(AccountTestSupport.waitFor(() -> "1 Market Street".contentEquals(address.getText())));
        android.widget.RatingBar stars = ((View) address.getParent()).findViewById(IdRes.shopRating); // five small stars
        // The stars must take less than a third of the window: their width × 3 must be below the
        // decor view's width.
        assertTrue(stars.getNumStars() == 5 && stars.getWidth() * 3 < activity.getWindow().getDecorView().getWidth());
        View entry = activity.findViewById(IdRes.mapEntry);
        assertEquals(IdRes.mapLayout, ((View) entry.getParent()).getId()); // the box an overseas shop hides
        // The map entry starts MallMapActivity with the shop as a BusinessShop extra under mall.
        entry.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("s1", ((BusinessShop) map.getSerializableExtra("mall")).getObjectId());
        // The map screen's first view holds the shop name, then its address, read by child index.
        ViewGroup screen = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(MallMapActivity.class, map).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Corner Shop", ((TextView) screen.getChildAt(0)).getText().toString()); // whose map, above its address
        assertEquals("1 Market Street", ((TextView) screen.getChildAt(1)).getText().toString());
    }

    @Test
    public void memberTabShowsTheVipBalanceAndOpensItsRechargeLevels() throws Exception {
        ShopActivity activity = openShop();
        // The VIP card needs a signed-in user, so sign-in comes before the tab is shown.
        AccountTestSupport.signIn(activity);
        showTab(activity, 3);
        TextView balance = activity.findViewById(IdRes.shop_member_balance_text);
        // The balance text is filled asynchronously and ends with the amount, ¥50.
        assertTrue(AccountTestSupport.waitFor(() -> balance.getText().toString().endsWith("¥50")));
        activity.findViewById(IdRes.shop_member_balance_container).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recharge screen is opened with the shop's id under mallId.
        assertEquals("s1", intent.getStringExtra("mallId"));

        ShopMemberBalanceActivity recharge = Robolectric.buildActivity(ShopMemberBalanceActivity.class, intent).setup().get();
        RecyclerView levels = recharge.findViewById(IdRes.rechargeList);
        // Two recharge levels are listed for s1.
        assertTrue(AccountTestSupport.waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2));
    }

    /** A recharge the server refuses without a message shows an error toast. */
    @Test
    public void aRechargeRefusedWithoutAMessageShowsAnError() throws Exception {
        // The shared seed is parsed so one route can be added: a 400 for the recharge request
        // whose body has only an error field and no message.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        seed.add("POST /mallMember/recharge/client 400", JsonParser.parseString("{\"error\": \"Bad Request\"}"));
        server = new StubServer(seed.toString());
        AccountTestSupport.useServer(server);
        resetMallApi();
        // Sign-in is done on the application, because no shop page is opened here.
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The recharge screen is opened directly, with a bound member holding balance 5000 built
        // by Gson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopMemberBalanceActivity.class).putExtra("mallId", "s1")
                .putExtra("mallMember", new com.google.gson.Gson().fromJson("{\"isBind\": true, \"balance\": 5000}", com.ixdelin.mobile.module.business.models.MallMember.class));
        ShopMemberBalanceActivity recharge = Robolectric.buildActivity(ShopMemberBalanceActivity.class, intent).setup().get();
        RecyclerView levels = recharge.findViewById(IdRes.rechargeList);
        assertTrue(AccountTestSupport.waitFor(() -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2));
        // After layout, the first level is picked and the agreement box ticked before paying.
        levels.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        levels.layout(0, 0, 480, 800);
        levels.getChildAt(0).performClick();
        ((android.widget.CheckBox) recharge.findViewById(IdRes.agreementCheckBox)).setChecked(true);
        // Clearing earlier toasts means any toast seen below comes from the refused recharge.
        org.robolectric.shadows.ShadowToast.reset();
        recharge.findViewById(IdRes.payButton).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
    }

    /** A signed-in user claims the shop's voucher from the promotion sheet; the card then shows it received. */
    @Test
    public void voucherSheetClaimsTheShopsVoucher() throws Exception {
        ShopActivity activity = openShop();
        AccountTestSupport.signIn(activity);
        activity.findViewById(IdRes.promotionEntry).performClick();
        // Idling lets the promotion sheet's dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = ShadowDialog.getLatestDialog().findViewById(IdRes.voucherList);
        // The card list is laid out by hand so its first card view exists.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        TextView action = cards.getChildAt(0).findViewById(IdRes.voucherActionText);
        // Before the claim, the card offers voucherReceive.
        assertEquals(activity.getString(app.ids.StringRes.voucherReceive), action.getText().toString());
        cards.getChildAt(0).performClick();
        // After the claim, the same card reads voucherReceived.
        assertTrue(AccountTestSupport.waitFor(() -> activity.getString(app.ids.StringRes.voucherReceived).contentEquals(
                ((TextView) cards.getChildAt(0).findViewById(IdRes.voucherActionText)).getText())));
        // The body read from receiveVoucher must name voucherId v1.
        String claimed = new String(new java.net.URL(server.baseUrl() + "receiveVoucher").openStream().readAllBytes(), "UTF-8");
        assertEquals("v1", JsonParser.parseString(claimed).getAsJsonObject().get("voucherId").getAsString());
    }

    /** The shop home's label area lists its brands; a brand opens the area's products page under its title. */
    @Test
    public void labelAreaBrandOpensTheAreaProducts() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        server = new StubServer(seed.toString());
        // The shop home tests set the API base URL as a system property before resetting the
        // singletons, instead of going through AccountTestSupport.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before the fragment is added, so its views inflate with the app theme.
        host.setTheme(res.R.style.AppTheme);
        ShopMainFragment home = ShopMainFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.onRefresh(null); // a pull to refresh (the layout's own auto refresh runs no animation here)
        View brand = null;
        // Polls up to 500 times, each time idling the main looper for 50 ms of clock and sleeping
        // 10 ms, until the brand's text is shown.
        for (int i = 0; i < 500 && brand == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            brand = find(host.getWindow().getDecorView(), "Orchard Farm");
            Thread.sleep(10);
        }
        ((View) brand.getParent().getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopSecondaryCategoryProductsActivity.class.getName(), opened.getComponent().getClassName());
        // The item opens the area's products page, titled by the brand and keyed by its area.
        assertEquals("Orchard Farm", opened.getStringExtra("title_name"));
        assertEquals("mall_label_1", opened.getStringExtra("area_key"));
        ShopSecondaryCategoryProductsActivity more = Robolectric.buildActivity(ShopSecondaryCategoryProductsActivity.class, opened).setup().get();
        // The products page shows its title on the toolbar, the first child of the content's first
        // view.
        assertEquals("Orchard Farm", ((androidx.appcompat.widget.Toolbar) ((ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getTitle().toString());
    }

    /** A hall block sent without block settings, as the banner block may be, shows its title and halls. */
    @Test
    public void hallAreaWithoutBlockSettingsShowsItsHalls() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        // The blocks route is replaced by one hall block that has only a title, head type 0 and
        // its halls, with no block settings.
        seed.add("GET /store/visual/management/allVisualable/s1", JsonParser.parseString(
                "[{\"recommendArea\": \"mall_hall_1\", \"titleName\": \"Our halls\", \"headType\": 0, \"data\": [{\"name\": \"Tea hall\", \"jumpUrl\": \"\"}]}]"));
        server = new StubServer(seed.toString());
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(res.R.style.AppTheme);
        ShopMainFragment home = ShopMainFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.onRefresh(null);
        View hall = null;
        for (int i = 0; i < 500 && hall == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            hall = find(host.getWindow().getDecorView(), "Tea hall");
            Thread.sleep(10);
        }
        // Both the hall name and the block title must be shown.
        assertTrue(hall != null);
        assertTrue(find(host.getWindow().getDecorView(), "Our halls") != null);
    }

    /** A flash-sale block among the shop home's blocks is left to the activities page; the home still shows its halls. */
    @Test
    public void flashSaleBlockLeavesTheShopHomeDrawn() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        // The blocks now begin with a mall_panic block that has no other fields, ahead of the same
        // hall block.
        seed.add("GET /store/visual/management/allVisualable/s1", JsonParser.parseString("[{\"recommendArea\": \"mall_panic\"},"
                + " {\"recommendArea\": \"mall_hall_1\", \"titleName\": \"Our halls\", \"headType\": 0, \"data\": [{\"name\": \"Tea hall\", \"jumpUrl\": \"\"}]}]"));
        server = new StubServer(seed.toString());
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(res.R.style.AppTheme);
        ShopMainFragment home = ShopMainFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.onRefresh(null);
        // The hall still being shown proves the flash-sale block did not stop the rest of the home
        // from drawing.
        assertTrue(AccountTestSupport.waitFor(() -> find(host.getWindow().getDecorView(), "Tea hall") != null));
    }

    /** A shop with direct pay and no vouchers yet gets a voucher on a later refresh; the home lists it. */
    @Test
    public void voucherArrivingOnALaterRefreshIsListed() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        // The shop's voucher list starts empty, and the shop allows direct pay, whose name the
        // home shows.
        seed.add("GET /shopActiveContent/s1", JsonParser.parseString("{\"findMsg\": {\"count\": 0, \"results\": []}}"));
        seed.add("GET /businessShop/s1", JsonParser.parseString("{\"objectId\": \"s1\", \"name\": \"Corner Shop\", \"directPayments\": true, \"directPayName\": \"Pay at the till\"}"));
        server = new StubServer(seed.toString());
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(res.R.style.AppTheme);
        ShopMainFragment home = ShopMainFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.onRefresh(null);
        // The direct pay name appearing marks the first refresh as done.
        assertTrue(AccountTestSupport.waitFor(() -> find(host.getWindow().getDecorView(), "Pay at the till") != null));
        // The PUT replaces what shopActiveContent/s1 returns with one voucher of face value 500.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "shopActiveContent/s1").openConnection();
        put.setRequestMethod("PUT"); // the stand-in serves the body put here to the next GET
        put.setDoOutput(true);
        put.getOutputStream().write("{\"findMsg\": {\"count\": 1, \"results\": [{\"objectId\": \"v1\", \"faceValue\": 500}]}}".getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());
        // A second refresh must read the new content.
        home.onRefresh(null);
        // The voucher list, once it exists, must hold the one voucher.
        assertTrue(AccountTestSupport.waitFor(() -> host.findViewById(IdRes.voucher_list) != null
                && ((RecyclerView) host.findViewById(IdRes.voucher_list)).getAdapter().getItemCount() == 1));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text; it returns the
     * first match in child order, or null. isShown needs the view and each ancestor to be visible
     * and attached, so hidden matches are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
