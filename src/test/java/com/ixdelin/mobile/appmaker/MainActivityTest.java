/*
 * Robolectric tests of the launcher. They cover its scrolling tab bar, recreation, how incoming
 * links reach screens or module tabs, the daily sign-in on start, and how server replies shape
 * navigation and error toasts. Link tests call RouterReset.allowLink before each link, because
 * UrlRouter2 refuses a second open within a second. Tests that need a backend start a StubServer,
 * point the API base URL property at it, and clear CommonApiManager's singleton so the next call
 * builds a client for that URL. Their finally block undoes all three.
 */
package com.ixdelin.mobile.appmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.navigation.BottomNavMenuView;
import app.util.UrlRouter2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartsWithBottomBar() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // setup runs create, start and resume, so the lifecycle must have reached at least
        // RESUMED.
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        // find searches the decor view depth-first for the bar.
        BottomNavMenuView bar = find((ViewGroup) activity.getWindow().getDecorView());
        assertTrue(bar != null && bar.getVisibility() == View.VISIBLE);
        // one tab per module (by order) whose fragment is in the build; the first is shown
        assertEquals(0, activity.getSelectedTab());
        assertTrue(bar.getChildAt(0).isSelected());
        // each tab is as wide as its title, the bar scrolls sideways
        assertTrue(bar.getParent() instanceof android.widget.HorizontalScrollView);
        for (int i = 0; i < bar.getChildCount(); i++) {
            android.widget.TextView cell = (android.widget.TextView) bar.getChildAt(i);
            // The cell's text is the failure message, and each cell must be at least as wide as
            // its measured title, so no title is clipped.
            assertTrue(cell.getText().toString(), cell.getWidth() >= cell.getPaint().measureText(cell.getText().toString()));
        }
        // page position 4 (the router's count: the fifth module by order) is the member centre
        activity.showPage(4);
        // The last fragment the manager lists that is not hidden is taken as the page on screen.
        androidx.fragment.app.Fragment shown = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        assertEquals("com.ixdelin.mobile.module.account.fragments.MemberFragment", shown.getClass().getName());
        // showPage also moves the selection on the bar to the matching tab.
        assertTrue(bar.getChildAt(activity.getSelectedTab()).isSelected());
    }

    /** A turned (recreated) launcher shows its tab's page again, not a blank screen. */
    @Test
    public void aRecreatedLauncherShowsItsTab() {
        // recreate destroys and rebuilds the activity, as happens on rotation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content root must hold exactly one view, the restored page; none
        // would mean nothing was restored.
        assertEquals(1, ((ViewGroup) root.getChildAt(0)).getChildCount());
    }

    @Test
    public void linkOpensTheRoutedScreen() {
        // a one-segment site link, a maxh5 route (UrlRouter) and an app-scheme route open the login
        // screen; a mall category link its products
        String products = com.ixdelin.mobile.module.business.activities.ProductsActivity.class.getName();
        // Each pair is a link and the class name of the activity it must open.
        String[][] links = {{"https://www.ixdelin.cn/member", LoginActivity.class.getName()}, {"https://www.test.com/maxh5/login", LoginActivity.class.getName()},
                {"appmaker://module.account.login", LoginActivity.class.getName()}, {"https://www.test.com/maxh5/mall/category/12", products}};
        for (String[] link : links) {
            // Resets the router's one-second guard so each link counts as a first tap.
            app.util.RouterReset.allowLink();
            Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // resolveActivity matches the Intent by component or by intent filter, so routes given
            // as a scheme address resolve too.
            ResolveInfo target = activity.getPackageManager().resolveActivity(next, 0);
            // The link is used as the failure message.
            assertEquals(link[0], link[1], target.activityInfo.name);
            // Only the category link carries its number as the id extra: 12 for the products
            // screen, and 0 (not set) for login.
            assertEquals(link[1].equals(products) ? 12 : 0, next.getIntExtra("id", 0));
            // the same link again within a second opens nothing
            assertFalse(UrlRouter2.openUrl(activity, link[0]));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void eachModuleHomeOpensByItsLink() {
        // the shipped config makes each module a tab, and its maxh5 link shows that tab
        String[][] homes = {{"feed", "FeedTabsFragment"}, {"forum", "ForumFragment"}, {"reservation", "ReserveChildFragment"},
                {"chainShop", "DaldeDorRootFragment"}, {"mallshop", "BusinessHomeFragment"}, {"article", "CmsFragment"}, {"shop", "ShopListFragment"},
                {"product", "ProductFragment"}, {"pcart", "CartFragment"}, {"mallReserveCategory", "ReserveCategoryFragment"}};
        for (String[] home : homes) {
            app.util.RouterReset.allowLink();
            // The first activity only routes the link. The Intent it starts is given to a second
            // MainActivity, which shows the matching tab.
            MainActivity start = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.test.com/maxh5/" + home[0]))).setup().get();
            Intent next = shadowOf(start).getNextStartedActivity();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            androidx.fragment.app.Fragment shown = null;
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment that is not hidden.
                shown = f.isHidden() ? shown : f;
            }
            // The module name is the failure message.
            assertEquals(home[0], home[1], shown.getClass().getSimpleName());
        }
    }

    @Test
    public void startSignsInTheDailySignIn() throws Exception {
        // after the consent, a signed-in user not yet signed in today is signed in
        stub.backend.StubServer server = new stub.backend.StubServer("{\"GET /users/u7/sign\": {\"result\": false},"
                + " \"POST /users/u7/sign\": {\"isSign\": true, \"currentNum\": 3}}");
        System.setProperty(com.ixdelin.mobile.module.common.CommonLibApp.API_BASE_URL, server.baseUrl());
        // Clears the API singleton so it is rebuilt with the stub's base URL.
        java.lang.reflect.Field api = com.ixdelin.mobile.module.common.api.CommonApiManager.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            // Saving an account with id u7 makes the sign-in requests use /users/u7/sign.
            app.util.AccountManager.getInstance().saveAccount(context, new org.json.JSONObject().put("id", "u7").put("sessionToken", "t7"));
            // commit writes the consent flag at once, before the activity starts and reads it.
            context.getSharedPreferences("privacy", 0).edit().putBoolean("agreed", true).commit();
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls up to 300 times, 10 ms apiece, for a toast, letting real time pass between
            // looper runs so the network reply can arrive.
            for (int i = 0; i < 300 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // The currentNum of 3 from the POST reply appears as the day count.
            assertEquals("Signed in: day 3 in a row", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty(com.ixdelin.mobile.module.common.CommonLibApp.API_BASE_URL);
            // Clearing the singleton again stops later tests from using a client bound to the
            // stopped server.
            api.set(null, null);
            server.stop();
        }
    }

    @Test
    public void linksReadLenientNumbersAndShowServerErrors() throws Exception {
        // a product whose price is "" still opens as its type says; a refusal shows the server's message
        stub.backend.StubServer server = new stub.backend.StubServer("{\"GET /mallProducts?id=p1\": {\"results\": [{\"price\": \"\", \"productType\": 2}]},"
                + " \"GET /mallCategory/12/category 400\": {\"errorCode\": 1, \"errorMessage\": \"No such category\"}}");
        System.setProperty(com.ixdelin.mobile.module.common.CommonLibApp.API_BASE_URL, server.baseUrl());
        java.lang.reflect.Field api = com.ixdelin.mobile.module.common.api.CommonApiManager.class.getDeclaredField("instance");
        api.setAccessible(true);
        api.set(null, null);
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit().putBoolean("agreed", true).commit();
            app.util.RouterReset.allowLink();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.test.com/maxh5/mall/product/p1"))).setup().get();
            Intent next = null;
            // Waits for the product lookup to finish and start the routed activity.
            for (int i = 0; i < 300 && next == null; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                next = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(10);
            }
            // The route is a scheme address whose host names the target screen.
            assertEquals("module.business.knowledge.detail", next.getData().getHost());
            app.util.RouterReset.allowLink();
            // This mall link asks the stub for category 12 and gets the 400 reply.
            UrlRouter2.openUrl(activity, "https://www.ixdelin.cn/mall/m1/12");
            for (int i = 0; i < 300 && org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // The toast is the app's error prefix followed by the server's errorMessage.
            assertEquals("出错了:No such category", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty(com.ixdelin.mobile.module.common.CommonLibApp.API_BASE_URL);
            api.set(null, null);
            server.stop();
        }
    }

    @Test
    public void tabsFollowModuleOrderAndAppMode() {
        // Copied into a new list because the test adds to it below.
        ArrayList<Module> modules = new ArrayList<>(UrlRouter2.getModules(RuntimeEnvironment.getApplication()));
        // inserted member first, shown by order; app_mode 1 keeps all, 0 the first four
        assertEquals("[mall, mcategory, mcart, morder, member, feed, forum, reservation, chainShop, mallshop, article, shop, product, pcart, mrcategory]", names(MainActivity.tabModules(modules, 1)));
        assertEquals("[mall, mcategory, mcart, morder]", names(MainActivity.tabModules(modules, 0)));
        // Adding this second feed module, order 1000, leaves the count at 15, so it gets no tab.
        Module hidden = new Module("feed", 1000, "Feed", "", "", "", 0, false);
        modules.add(hidden);
        assertEquals(15, MainActivity.tabModules(modules, 1).size());
    }

    private static String names(List<Module> modules) {
        List<String> names = new ArrayList<>();
        for (Module m : modules) {
            names.add(m.getModule());
        }
        return names.toString();
    }

    /**
     * Depth-first search that returns the first BottomNavMenuView found, or null.
     */
    private static BottomNavMenuView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BottomNavMenuView) {
                return (BottomNavMenuView) child;
            }
            if (child instanceof ViewGroup) {
                BottomNavMenuView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
