/*
 * Runs screens and API calls against a StubServer that maps "METHOD path" keys to JSON replies.
 * Each test points the API base URL at that server through a system property and nulls MallApi's
 * cached instance so it is rebuilt for this server. The first test opens the serial-number screen
 * from an intent builder and then from a router link, checks that each intent resolves to
 * SerialProductsActivity, and polls the window until the expected texts show. The second calls
 * loadProductList directly and polls until its callback fills a holder. After each test the server
 * stops and the router's static lastOpenTime is set back to zero.
 */
package app.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.util.RouteIntents;
import app.util.UrlRouter2;

import com.ixdelin.mobile.module.business.activities.SerialProductsActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * The serial-number link lists that serial number's products; a home brand area's
 * link lists the brand's products under its header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListsTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        // the router ignores a link opened within a second of the last; the next test's link is its first
        java.lang.reflect.Field last = app.util.UrlRouter2.class.getDeclaredField("lastOpenTime");
        last.setAccessible(true);
        // The field holds a long, so the value is passed as 0L; a plain 0 would box to Integer and
        // Field.set would reject it.
        last.set(null, 0L);
    }

    @Test
    public void serialAndBrandLinksListTheirProducts() throws Exception {
        server = new StubServer("{\"GET /productListForSerialNum\": {\"results\": [{\"id\": \"p1\", \"title\": \"Tea\", \"price\": 100}, {\"id\": \"p2\", \"title\": \"Cup\", \"price\": 200}]},"
                + " \"GET /brand/b1\": {\"title\": \"Hill Farm\", \"subtitle\": \"Since 1900\", \"url\": \"b.png\"},"
                + " \"GET /brandProductList/b1\": {\"results\": [{\"id\": \"p4\", \"title\": \"Jam\", \"price\": 300}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The instance is dropped after the base URL is set, so the next getInstance call does not
        // reuse one made for an earlier server.
        instance.set(null, null);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        Activity serial = open(start, RouteIntents.businessSerialIntent(start, "SN1"));
        // With && the search for Tea only starts once Cup has been found, and each wait can take
        // up to about five seconds.
        assertTrue(waitFor(serial, "Cup") && waitFor(serial, "Tea"));
        UrlRouter2.openUrl(start, "https://www.ixdelin.cn/mall/hotProductPage?areaType=home_area_brand&areaName=Farm&brandId=b1");
        // openUrl only records the started intent on the start activity's shadow; open resolves it
        // and builds the screen by hand.
        Activity brand = open(start, shadowOf(start).getNextStartedActivity());
        // findViewsWithText matches any view whose text contains the string, ignoring case, so any
        // shown text that contains a 3 passes the last check.
        assertTrue(waitFor(brand, "Jam") && waitFor(brand, "Hill Farm") && waitFor(brand, "3"));
    }

    /** The mall's product list asks only for the products that are shown. */
    @Test
    public void theMallProductListAsksForShownProductsOnly() throws Exception {
        // The bare-path reply has two results and the query-specific one has one, so the size-one
        // assertion only passes if the reply for that exact query string is the one served.
        server = new StubServer("{\"GET /productList\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"title\": \"Tea\"}, {\"id\": \"p2\", \"title\": \"Hidden\"}]},"
                + " \"GET /productList?p0=0.0&p1=0.0&p2={\\\"obvious\\\":true}&skip=0&limit=10&order=-onlineTime\": {\"count\": 1, \"results\": [{\"id\": \"p1\", \"title\": \"Tea\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A one-element array acts as a holder the anonymous callback can write into; it stays
        // null until onSuccess runs.
        final java.util.List<com.ixdelin.mobile.module.common.models.Product>[] shown = new java.util.List[1];
        MallApi.getInstance().loadProductList(0, 10, new com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback<com.ixdelin.mobile.module.common.models.MaxResponse<com.ixdelin.mobile.module.common.models.Product>>() {
            @Override
            public void onSuccess(com.ixdelin.mobile.module.common.models.MaxResponse<com.ixdelin.mobile.module.common.models.Product> response) {
                shown[0] = response.getResults();
            }

            @Override
            public void onFail(Throwable error) {
            }
        });
        // Polls at most 500 times with 10 ms sleeps, about five seconds; idling the main looper
        // runs callbacks posted there, and the sleep gives the network thread time.
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shown[0].size());
    }

    private static Activity open(Activity start, Intent intent) {
        // resolveActivity checks which manifest entry the intent maps to without starting
        // anything.
        assertEquals(SerialProductsActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Robolectric does not launch started activities, so the screen is built from the intent;
        // visible() attaches its window so the decor view can be searched for text.
        return Robolectric.buildActivity(SerialProductsActivity.class, intent).setup().visible().get();
    }

    private static boolean waitFor(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // findViewsWithText appends matches to found, which ends the loop as soon as one turns
            // up.
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
