/*
 * Robolectric tests cover the mall's category tab, opened as MainActivity at page position 1,
 * against one StubServer shared by the whole class. The server's seeded JSON is keyed by request
 * method and path. The screens load on their own, so each test polls: it idles the main looper,
 * sleeps 10 ms and checks the view tree again for at most 500 rounds, then asserts. The helpers
 * find and shows walk the tree depth-first for a shown TextView with exactly the given text.
 */
package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api3.MallApi;
import app.ids.IdRes;

import com.ixdelin.mobile.module.business.activities.ProductsActivity;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubServer;

/** The mall category tab lists the platform's categories and opens the first one's page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    /**
     * One tag group with the single tag Organic. It is served for both tag-group paths, so the
     * filter dialog gets it from either request.
     */
    private static final String TAGS = "{\"results\": [{\"tagGroupEntity\": {\"id\": 1, \"name\": \"Kind\"}, \"productTagEntities\": [{\"id\": 5, \"name\": \"Organic\"}]}]}";
    /**
     * Static so that one server serves every test in the class; it is started once and stopped
     * once.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Category 0 lists Fruit (11) and Vegetables (12), and 11 lists Apples (111). The plain
        // product query returns Red apple. Only the exact query with classifyId=111 and
        // tagIds=[Organic] returns Green apple, so seeing Green apple proves the filter sent that
        // tag.
        server = new StubServer("{\"GET /catalogBannerList/0\": [],"
                + " \"GET /secondaryAndThird/0\": {\"id\": 0, \"secondary\": [{\"id\": 11, \"name\": \"Fruit\"}, {\"id\": 12, \"name\": \"Vegetables\"}]},"
                + " \"GET /secondaryAndThird/11\": {\"id\": 11, \"name\": \"Fruit\", \"secondary\": [{\"id\": 111, \"name\": \"Apples\"}]},"
                + " \"GET /mallCategory/111/secondaryCategory\": {\"id\": 111, \"name\": \"Apples\", \"flag\": 0},"
                + " \"GET /productsByTagIds/\": {\"count\": 1, \"results\": [{\"id\": \"p1\", \"title\": \"Red apple\"}]},"
                + " \"GET /productsByTagIds/?p1=0.0&p2=0.0&classifyId=111&tagIds=[Organic]&skip=0&limit=15&sort=priorOrder,-onlineTime\":"
                + " {\"count\": 1, \"results\": [{\"id\": \"p2\", \"title\": \"Green apple\"}]},"
                + " \"GET /mallTagGroups\": " + TAGS + ", \"GET /tagGroups\": " + TAGS + "}");
        // The property is set before the reset, so any MallApi made afterwards is made while it
        // names this server.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // Cleared after stopping, so a later class never reuses an instance built for this server.
        resetMallApi();
    }

    /** MallApi keeps the API of the app it was first made in; a fresh one reaches this test's server. */
    private static void resetMallApi() throws Exception {
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is allowed because the field is static.
        instance.set(null, null);
    }

    @Test
    public void tabShowsSeededCategories() throws Exception {
        // The page-position extra opens MainActivity on page 1.
        Intent start = new Intent().putExtra(MainActivity.EXTRA_PAGE_POSITION, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        View root = activity.getWindow().getDecorView();
        // Apples comes only from category 11's entry, a second request after the category list.
        // The loop simply ends after 500 rounds, and the asserts below then report the failure.
        for (int i = 0; i < 500 && !shows(root, "Apples"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shows(root, "Fruit") && shows(root, "Vegetables"));
        // the first category's page lists its subcategories
        assertTrue(shows(root, "Apples"));
    }

    /** A sub-category opens its products through the router; the tag filter narrows them. */
    @Test
    public void subCategoryOpensItsProductsAndTheTagFilterNarrowsThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_PAGE_POSITION, 1)).setup().get();
        Intent opened = null;
        // Each round retries until the click has started an activity.
        for (int i = 0; i < 500 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View apples = find(main.getWindow().getDecorView(), "Apples");
            while (apples != null && !apples.hasOnClickListeners()) apples = (View) apples.getParent();
            if (apples != null) apples.performClick();
            opened = shadowOf(main).getNextStartedActivity();
            Thread.sleep(10);
        }
        // the router's link names the category's products screen
        assertEquals(ProductsActivity.class.getName(), main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // setClass makes the intent explicit, so Robolectric can build ProductsActivity with the
        // router's extras.
        opened.setClass(main, ProductsActivity.class);
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, opened).setup().get();
        View root = products.getWindow().getDecorView();
        // The wait needs both the unfiltered product (Red apple) and a shown tag-filter control
        // before that control is clicked.
        for (int i = 0; i < 500 && !(shows(root, "Red apple") && products.findViewById(IdRes.tag_filter).isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        products.findViewById(IdRes.tag_filter).performClick();
        // The latest dialog is the one opened by the tag-filter click.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 500 && find(dialog, "Organic") == null; i++) {
            // idleFor also moves the looper clock on by 20 ms, so runnables posted with a delay
            // run, which idle() alone would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        find(dialog, "Organic").performClick();
        // Confirming with Organic selected sends the filtered query seeded above.
        dialog.findViewById(IdRes.confirm_button).performClick();
        // Green apple can only appear from the filtered query's answer.
        for (int i = 0; i < 500 && !shows(root, "Green apple"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shows(root, "Green apple"));
    }

    /**
     * Returns the first match in depth-first order, or null. contentEquals compares the characters
     * of any CharSequence, spans included. isShown needs the view and every ancestor visible and
     * attached.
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

    /**
     * The same test as find, but it only reports whether a match exists.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
