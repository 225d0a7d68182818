/*
 * Exercises the CMS article lists, the search screen and link routing against a StubServer whose
 * routes supply the banners, the type list and the article lists. Each test points the API base
 * URL at the server and clears the kept CmsManager. articles() then polls until the first
 * RecyclerView found in the window holds the expected number of articles after its header row.
 * Tests read row views by position: child 0 is the header, and the articles follow in server
 * order. Some tests stop the default server and start one with other routes to set up their case.
 */
package com.ixdelin.mobile.module.cms.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stub.backend.StubServer;

/**
 * The article list of a type. Without a type it lists the recommended articles; a
 * secondary type lists its own articles and no sub-types.
 */
@RunWith(RobolectricTestRunner.class)
public class CmsTypeActivityTest {
    /**
     * Reassigned by tests that swap servers, so stopServer always stops the current one.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The banners and the type list are empty. recommendCmsList serves one article, for the
        // screen opened without a type. cmsList serves c2, type 1 with one picture, and c3, type
        // 2, for the secondary type.
        server = new StubServer("{\"GET /cmsTopBanner\": [], \"GET /cmsTypeBanner/t2\": [],"
                + " \"GET /cmsTypeList\": {\"results\": [], \"count\": 0},"
                + " \"GET /recommendCmsList\": {\"results\": [{\"id\": \"c1\", \"title\": \"One\", \"type\": 1}], \"count\": 1},"
                + " \"GET /cmsList\": {\"results\": [{\"id\": \"c2\", \"title\": \"Two\", \"type\": 1, \"images\": [\"a.png\"]}, {\"id\": \"c3\", \"title\": \"Three\", \"type\": 2, \"images\": [\"b.png\"]}], \"count\": 2}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // Clears the kept CmsManager, so the next one is made against this server's address.
        Field f = app.cms.CmsManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutATypeTheRecommendedArticlesShow() throws Exception {
        CmsTypeActivity activity = Robolectric.buildActivity(CmsTypeActivity.class).setup().get();
        // No extras, so no type id: one recommended article is expected.
        assertEquals(1, articles(activity, 1));
    }

    @Test
    public void aSecondaryTypeShowsItsOwnArticles() throws Exception {
        CmsTypeActivity activity = Robolectric.buildActivity(CmsTypeActivity.class,
                new Intent().putExtra("id", "t2").putExtra("is_secondary", true)).setup().get();
        assertEquals(2, articles(activity, 2));
        RecyclerView list = find(activity.getWindow().getDecorView());
        // Idling after the count is reached lets the list lay out its row views before children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        // one picture: the small-image row; type 2: the large-image row
        assertEquals("Two", ((android.widget.TextView) list.getChildAt(1).findViewById(com.ixdelin.mobile.module.common.R.id.titleText)).getText().toString());
        assertEquals("Three", ((android.widget.TextView) list.getChildAt(2).findViewById(com.ixdelin.mobile.module.common.R.id.titleText)).getText().toString());
    }

    @Test
    public void aSearchLinkListsTheFoundArticlesAndACategoryLinkItsList() throws Exception {
        // A plain activity serves as the caller, so the intents the router starts can be read back
        // from it.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        app.util.UrlRouter2.openUrl(caller, "https://www.ixdelin.cn/article/search/Tw");
        Intent search = shadowOf(caller).getNextStartedActivity();
        assertEquals(CmsSearchActivity.class.getName(), caller.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        // The search screen is built from the very intent the router started, so it receives
        // whatever extras the router put there.
        CmsSearchActivity found = Robolectric.buildActivity(CmsSearchActivity.class, search).setup().get();
        RecyclerView list = null;
        // The list may not exist yet, so it is looked up again on every round until it holds two
        // items.
        for (int i = 0; i < 500 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = find(found.getWindow().getDecorView());
            Thread.sleep(10);
        }
        // The search list is counted in full, with no header row subtracted as articles() does.
        assertEquals(2, list.getAdapter().getItemCount());

        app.util.RouterReset.allowLink(); // the router takes one link a second
        app.util.UrlRouter2.openUrl(caller, "https://www.ixdelin.cn/article/category/t2");
        Intent category = shadowOf(caller).getNextStartedActivity();
        assertEquals(CmsTypeActivity.class.getName(), caller.getPackageManager().resolveActivity(category, 0).activityInfo.name);
        // The type id comes from the last segment of the category link.
        assertEquals("t2", category.getStringExtra("id"));
    }

    /** A turned (recreated) screen shows its restored list in its container, and only that one. */
    @Test
    public void aRecreatedScreenListsTheArticlesOnce() throws Exception {
        // recreate() destroys and rebuilds the screen, as a rotation does, before the articles are
        // counted.
        CmsTypeActivity activity = Robolectric.buildActivity(CmsTypeActivity.class).setup().recreate().get();
        assertEquals(1, articles(activity, 1));
        int lists = 0;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by class name, and each match adds one to the count.
            lists += fragment.getClass().getName().equals("app.cms2.CmsFragment") ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /** A paid article's row shows its pay label, and a type 2 article without pictures still gets its row. */
    @Test
    public void aPaidArticleShowsItsPayLabelAndOneWithoutPicturesItsRow() throws Exception {
        // Replaced by a server whose cmsList holds c4, which is paid and unpaid with one picture,
        // and c5, which is type 2 with no images field.
        server.stop();
        server = new StubServer("{\"GET /cmsTypeBanner/t2\": [], \"GET /cmsTypeList\": {\"results\": [], \"count\": 0},"
                + " \"GET /cmsList\": {\"results\": [{\"id\": \"c4\", \"title\": \"Paid\", \"type\": 1, \"images\": [\"a.png\"], \"isPay\": true, \"pay\": false, \"xIntegral\": 10},"
                + " {\"id\": \"c5\", \"title\": \"Bare\", \"type\": 2}], \"count\": 2}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        CmsTypeActivity activity = Robolectric.buildActivity(CmsTypeActivity.class,
                new Intent().putExtra("id", "t2").putExtra("is_secondary", true)).setup().get();
        assertEquals(2, articles(activity, 2));
        RecyclerView list = find(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is c4; its pay label must be visible.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(app.ids2.ViewRes.payLabel).getVisibility());
        // Row 2 is c5; its title shows even though it has no pictures.
        assertEquals("Bare", ((android.widget.TextView) list.getChildAt(2).findViewById(app.ids2.ViewRes.titleText)).getText().toString());
    }

    /** A refused type list still lets the recommended articles load. */
    @Test
    public void aRefusedTypeListStillListsTheArticles() throws Exception {
        server.stop();
        // The type list answers 500 with an error body, while the recommended list still serves
        // one article.
        server = new StubServer("{\"GET /cmsTopBanner\": [], \"GET /cmsTypeList 500\": {\"errorCode\": 1, \"errorMessage\": \"down\"},"
                + " \"GET /recommendCmsList\": {\"results\": [{\"id\": \"c1\", \"title\": \"One\", \"type\": 1}], \"count\": 1}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        CmsTypeActivity activity = Robolectric.buildActivity(CmsTypeActivity.class).setup().get();
        assertEquals(1, articles(activity, 1));
    }

    /** The article rows of the list once it holds the expected count (the header row not counted). */
    private static int articles(CmsTypeActivity activity, int expected) throws InterruptedException {
        RecyclerView list = null;
        // The list is looked up on every round because it may be added to the window after the
        // first look.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = find(activity.getWindow().getDecorView());
            // One item is the header, so the article count is the adapter count minus one.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() - 1 == expected) {
                break;
            }
            Thread.sleep(10);
        }
        assertNotNull(list);
        // On a timeout this returns the count last seen, so the caller's assertEquals reports the
        // actual number.
        return list.getAdapter().getItemCount() - 1;
    }

    /**
     * Depth-first search in child order; it returns the first RecyclerView met, or null when the
     * tree holds none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
