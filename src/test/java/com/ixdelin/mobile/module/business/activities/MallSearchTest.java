/*
 * Robolectric tests for mall search, the mall search link and the community picker, all run
 * against one StubServer that lives for the whole class. startServer points
 * CommonLibApp.API_BASE_URL at that server and clears the MallApi singleton, so the next MallApi
 * instance is made for it. stopServer clears the singleton again, so no later class reaches a
 * stopped server. The search test checks the two hot tags, a keyword result that opens the product
 * detail, and one history entry. The picker test listens on EventBus for the chosen delivery
 * point.
 */
package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.BusinessEvent;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.widget.AutoNextLineLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.api3.MallApi;
import app.util.UrlRouter2;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.backend.StubServer;

/**
 * The mall search finds a shop's products by keyword, shows the server's hot keywords and
 * keeps the searched keyword as history; a tapped result opens the product detail; a mall search link opens it. The
 * community picker hands the chosen pick-up point to the mall home.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /shopProductsById/s1\": {\"results\": [{\"id\": \"p1\", \"title\": \"Green tea\"}]},"
                + " \"GET /productsHotTag\": {\"hotTags\": [\"tea\", \"cake\"]},"
                + " \"GET /deliveryPoints\": {\"count\": 1, \"results\": [{\"objectId\": \"d1\", \"name\": \"North gate\", \"address\": \"1 Road\"}]}}");
        // The base URL must be set before MallApi is reset, so the next instance picks up this
        // server's address.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        resetMallApi();
    }

    /** MallApi keeps the API of the app it was first made in; a fresh one reaches this test's server. */
    private static void resetMallApi() throws Exception {
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about five
     * seconds in all; it returns without failing, so every caller asserts afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void searchFindsShopProductsAndKeepsHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("mall_id", "s1")).setup().get();
        AutoNextLineLayout hot = activity.findViewById(R.id.hot_tag_list);
        waitFor(() -> hot.getChildCount() == 2);
        assertEquals(2, hot.getChildCount());

        EditText input = activity.findViewById(R.id.search_edit_text);
        input.setText("tea");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results ListView is the second child of result_content.
        ListView results = (ListView) ((RelativeLayout) activity.findViewById(R.id.result_content)).getChildAt(1);
        waitFor(() -> results.getCount() == 1);
        // The adapter's items are the product titles themselves, so row 0 reads "Green tea".
        assertEquals("Green tea", results.getAdapter().getItem(0));

        results.performItemClick(results, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("id"));

        // Clearing the text brings back the history view, which must hold the one keyword
        // searched, "tea".
        input.setText("");
        AutoNextLineLayout history = activity.findViewById(R.id.history_tag_list);
        assertEquals(1, history.getChildCount());
    }

    @Test
    public void mallSearchLinkOpensTheMallSearch() throws Exception {
        Field last = UrlRouter2.class.getDeclaredField("lastOpenTime");
        last.setAccessible(true);
        // Zeroes the router's static lastOpenTime, so this call does not depend on a value left by
        // an earlier open in the same JVM.
        last.set(null, 0L);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter2.openUrl(start, "https://www.ixdelin.cn/mall/search?tag=tea");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    /**
     * Set by onChosen while this test is registered on the default EventBus; it stays null if no
     * event arrives.
     */
    private BusinessEvent.OnCommunityChoosedEvent chosen;

    @Subscribe
    public void onChosen(BusinessEvent.OnCommunityChoosedEvent event) {
        chosen = event;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void choosingACommunityTellsTheMallHome() throws Exception {
        EventBus.getDefault().register(this);
        try {
            ChooseCommunityActivity activity = Robolectric.buildActivity(ChooseCommunityActivity.class).setup().get();
            RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            waitFor(() -> list.getAdapter() != null);
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            // Creates and binds row 0 directly, with view type 0, so the click does not wait for
            // the list to be laid out.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, 0);
            row.itemView.performClick();
            // EventBus delivers to a default subscriber on the posting thread, so the click has
            // already set chosen when this line runs.
            assertNotNull(chosen);
            assertEquals("d1", chosen.getDeliveryPoint().getObjectId());
        } finally {
            // Unregistering in finally keeps this test instance off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
