package app.product.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ids.IdRes;
import app.ids.StringRes;

import com.ixdelin.mobile.module.business.activities.ReviewActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubServer;

/**
 * A product's reviews open from a review link (ReviewActivity with the product id); the
 * score tabs show the server's counts, where "all" sums praise, medium, negative and unrated, and the all
 * list follows once the counts arrive; its rows show the reviews, not the review form.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductReviewsTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /commentNum/p1\": {\"3\": 5, \"2\": 1, \"0\": 2},"
                + " \"GET /commentList/p1\": {\"count\": 1, \"results\": [{\"content\": \"Tasty\", \"score\": 4}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // MallApi keeps the API of the app it was first made in; a fresh one reaches this server
        java.lang.reflect.Field instance = app.api3.MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void reviewTabsShowTheServersCounts() throws Exception {
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class,
                new Intent().putExtra("id", "p1")).setup().get();
        TextView all = activity.findViewById(IdRes.tab_all);
        TextView praise = activity.findViewById(IdRes.tab_praise);
        String expectedAll = String.format(activity.getString(StringRes.comment_all_count), 8);
        for (int i = 0; i < 500 && !expectedAll.equals(String.valueOf(all.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expectedAll, all.getText().toString());
        assertEquals(String.format(activity.getString(StringRes.comment_praise_count), 5), praise.getText().toString());
        assertTrue(all.isSelected());
        Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment list = tabs.getChildFragmentManager().findFragmentById(IdRes.comment_container);
        assertTrue(list instanceof CommentFragment);
        androidx.recyclerview.widget.RecyclerView reviews = list.getView().findViewById(IdRes.product_comment_list);
        for (int i = 0; i < 500 && reviews.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the review row, without the review form's product, text box and star bar
        for (int id : new int[]{IdRes.product_layout, IdRes.comment_edit, IdRes.rating_bar}) assertEquals(android.view.View.GONE, reviews.getChildAt(0).findViewById(id).getVisibility());
    }
}
