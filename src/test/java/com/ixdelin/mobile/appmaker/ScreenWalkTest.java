/*
 * Walks the main screen's bottom tabs under Robolectric against a StubServer seeded from
 * stubs/seed.json. Signed out, touching Me and then "Sign in" must route to the login screen.
 * Signed in, each tab is scrolled into view, touched, must become selected and must show its
 * expected text. After each screen, check adds a line for every clickable or texted view that has
 * no size, lies outside the window with no scrolling parent, or whose middle a touch would hand to
 * some other view. The test fails with all lines joined. Every built activity goes into the shown
 * list so the finally block can destroy it.
 */
package com.ixdelin.mobile.appmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.navigation.BottomNavMenuView;
import stub.backend.StubServer;

/** From the start, on a phone of 360 by 740 dp, each tab is touched and each of its controls has a size, lies on the screen and takes a touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    // each bottom tab's title and a text of stubs/seed.json that it shows once its data has come
    private static final String[][] TABS = {{"Mall", "Apples"}, {"Categories", "Vegetables"}, {"Cart", "Green Tea"}, {"Orders", "All"},
            {"Me", "My orders"}, {"Feed", "Morning market"}, {"Forum", "Jam recipe"}, {"Booking", "Massage"}, {"Stores", "Shop info"},
            {"Shop", "Green tea"}, {"Articles", "Welcome to the shop"}, {"Takeaway", "Location failed"}, {"Products", "Cherries"},
            {"Products cart", "Rice"}, {"Booking categories", "Massage"}};

    @Test
    public void eachTabIsReachedAndItsControlsLieOnTheScreen() throws Exception {
        // The seed path is relative to the working directory the tests run in, and is read as
        // UTF-8.
        StubServer server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        // Must come before any activity is built, so the app's API clients are created against
        // this server.
        AccountTestSupport.useServer(server);
        List<ActivityController<?>> shown = new ArrayList<>();
        try {
            // commit writes synchronously, so the MainActivity built next already reads "agreed"
            // as true.
            RuntimeEnvironment.getApplication().getSharedPreferences("privacy", 0).edit().putBoolean("agreed", true).commit();
            List<String> faults = new ArrayList<>();
            // signed out, Me's "Sign in" opens the sign-in screen
            app.util.AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
            // show adds the controller to the list before setup, so the finally block destroys it
            // even if setup throws.
            MainActivity start = show(shown, Robolectric.buildActivity(MainActivity.class));
            // Index 4 is "Me" in TABS.
            touch(tab(start, 4));
            touch(find(start.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Sign in")).get(0));
            // getNextStartedActivity takes the intent off the shadow's queue, so a later call will
            // not see it again.
            android.content.Intent login = shadowOf(start).getNextStartedActivity();
            // Resolving through the package manager checks the target by class name, whatever form
            // the routed intent takes.
            assertEquals(com.ixdelin.mobile.module.account.activities.LoginActivity.class.getName(), start.getPackageManager().resolveActivity(login, 0).activityInfo.name);
            // The login screen is built with the very intent that was routed, so its extras reach
            // it.
            check("Sign in", show(shown, Robolectric.buildActivity(com.ixdelin.mobile.module.account.activities.LoginActivity.class, login)).getWindow().getDecorView(), faults);
            // The first MainActivity stays in the list and is destroyed at the end; the second one
            // starts already signed in.
            AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
            MainActivity activity = show(shown, Robolectric.buildActivity(MainActivity.class));
            View root = activity.getWindow().getDecorView();
            // TABS must list the tabs in the bar's child order; tab asserts that the bar has
            // exactly TABS.length children.
            for (int i = 0; i < TABS.length; i++) {
                TextView cell = tab(activity, i);
                assertEquals(TABS[i][0], cell.getText().toString());
                touch(cell);
                assertTrue(TABS[i][0] + " is not selected by a touch", cell.isSelected());
                final String text = TABS[i][1];
                // Width > 0 demands that the text is laid out, not just present in the tree;
                // waitFor polls up to 500 rounds while the data arrives.
                assertTrue(TABS[i][0] + " shows no \"" + text + "\"", AccountTestSupport.waitFor(() -> !find(root, v -> v instanceof TextView
                        && ((TextView) v).getText().toString().contains(text) && v.getWidth() > 0).isEmpty()));
                // Problems are collected, not asserted, so one run reports every screen's
                // problems.
                check(TABS[i][0], root, faults);
            }
            // Comparing against "" makes the failure message show every collected line.
            assertEquals("", String.join("\n", faults));
        } finally {
            // the tabs' fragments leave the event bus with their screens, so later tests' sign-outs don't reach them
            for (ActivityController<?> controller : shown) {
                // The controllers are moved through the lifecycle states in order, as
                // Robolectric's controller expects.
                controller.pause().stop().destroy();
            }
            // Also clears the cached API clients, so the next test class builds its own.
            AccountTestSupport.stopServer(server);
        }
    }

    /**
     * Registers first and then runs create, start and resume through setup, returning the live
     * activity.
     */
    private static <T extends Activity> T show(List<ActivityController<?>> shown, ActivityController<T> controller) {
        shown.add(controller);
        return controller.setup().get();
    }

    /** The bottom bar's tab, scrolled into the screen. */
    private static TextView tab(Activity activity, int index) {
        // find walks depth-first from the decor view, so get(0) is the first visible bar; it
        // throws if there is none.
        BottomNavMenuView bar = (BottomNavMenuView) find(activity.getWindow().getDecorView(), v -> v instanceof BottomNavMenuView).get(0);
        assertEquals(TABS.length, bar.getChildCount());
        ((HorizontalScrollView) bar.getParent()).scrollTo(bar.getChildAt(index).getLeft(), 0);
        // Runs the scroll and layout work the scroll posted, so the child's window position is
        // current.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (TextView) bar.getChildAt(index);
    }

    /** Adds a line for each shown control or text with no size, outside the screen or under another control at its middle. */
    private static void check(String screen, View root, List<String> faults) {
        // find skips views that are not VISIBLE along with their subtrees, so hidden controls are
        // never checked.
        for (View v : find(root, v -> v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0)) {
            String name = screen + ": " + describe(v);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Middle of the view in window pixels: at (20, 1400) with size 100 by 48 gives x 70, y
            // 1424.
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            // Only the first matching test adds a line for a view: size, then bounds, then touch.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!inScroller(v) && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight())) {
                faults.add(name + " lies off the screen");
            } else if (v.isClickable() && shownAt(v, x, y)) {
                View taker = taker(root, x, y);
                // A touch landing on a descendant of v still counts as reaching v, since
                // isAncestor(v, taker) holds.
                if (taker != v && !isAncestor(v, taker)) {
                    faults.add(name + " is not reached by a touch: " + (taker == null ? "nothing" : describe(taker)) + " takes it");
                }
            }
        }
    }

    private static String describe(View v) {
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        // A Button with entry name "pay" and text "Go" reads Button pay "Go"; views with NO_ID
        // leave out the name.
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id) + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
    }

    /** The view that a touch at the window's x, y goes to: children first, the top one first, as ViewGroup dispatches it. */
    private static View taker(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The box is half-open: a view spanning 0 to 100 takes x 99.5 but not 100.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                children.add(((ViewGroup) v).getChildAt(i));
            }
            // List.sort is stable, so children with equal Z keep their order; walking from the end
            // tries the highest Z first, and among equals the later child, drawn on top.
            children.sort(Comparator.comparing(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View taker = taker(children.get(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        // a toolbar takes every touch that its children leave
        return v.isClickable() || v.isLongClickable() || scrolls(v) || v instanceof androidx.appcompat.widget.Toolbar ? v : null;
    }

    /** Whether the point is inside every scrolling parent's shown part (a row scrolled away is not a fault). */
    private static boolean shownAt(View v, float x, float y) {
        // The walk stops at the first parent that is not a View, which is the window's root
        // object.
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            View parent = (View) p;
            int[] at = new int[2];
            parent.getLocationInWindow(at);
            if (scrolls(parent) && (x < at[0] || y < at[1] || x >= at[0] + parent.getWidth() || y >= at[1] + parent.getHeight())) {
                return false;
            }
        }
        // Besides the scrollers, the point must also lie inside the root view.
        return x >= 0 && y >= 0 && x < v.getRootView().getWidth() && y < v.getRootView().getHeight();
    }

    /**
     * True when any View ancestor is one of the types scrolls accepts.
     */
    private static boolean inScroller(View v) {
        for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (scrolls((View) p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fixed set of container types treated as scrolling, used by taker, shownAt and inScroller
     * alike.
     */
    private static boolean scrolls(View v) {
        return v instanceof RecyclerView || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                || v instanceof AbsListView || v instanceof ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2;
    }

    private static boolean isAncestor(View ancestor, View v) {
        // A null v gives false; unlike the other walks, this one also passes through non-View
        // parents.
        for (android.view.ViewParent p = v == null ? null : v.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // Both events share one down time, and the UP is stamped 50 ms after it.
        long now = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // Dispatching from the root runs the normal path, including parents' interception, just as
        // a real touch would.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers and fragment work that the UP posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Pre-order depth-first: a view comes before its children, and a view that is not VISIBLE
     * drops its whole subtree.
     */
    private static List<View> find(View v, java.util.function.Predicate<View> filter) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (filter.test(v)) {
                out.add(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(find(((ViewGroup) v).getChildAt(i), filter));
                }
            }
        }
        return out;
    }
}
