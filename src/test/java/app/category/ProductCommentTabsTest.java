/*
 * Each test starts its own StubServer that answers the comment counts for product p1, points the
 * app at it, hosts ProductCommentTabsFragment in an AppCompatActivity, and stops the server in a
 * finally block. The first test waits for the good tab's text and then checks the all tab. The
 * second adds the fragment and removes it at once, then waits until the app's HTTP client has no
 * call running and checks the fragment stays removed.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.res2.IdRes;
import app.res2.ResourceIds;

import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubServer;

/** A product's comment tabs show the server's counts; the with-pictures comments are among the scored ones. */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentTabsTest {
    @Test
    public void allTabCountsTheGoodNeutralAndBadComments() throws Exception {
        // The reply maps score keys 3, 2, 1 and 0 to counts 5, 1, 2 and 4.
        StubServer server = new StubServer("{\"GET /commentNum/p1\": {\"3\": 5, \"2\": 1, \"1\": 2, \"0\": 4}}");
        try {
            AccountTestSupport.useServer(server);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(res.R.style.AppTheme);
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProductCommentTabsFragment.newInstance("p1")).commitNow();
            TextView good = host.findViewById(IdRes.comment_good);
            // The expected text is formatted from the same string resource as the screen, so the
            // check does not depend on the resource's wording.
            String expectedGood = String.format(host.getString(ResourceIds.comment_good_count), 5);
            assertTrue(AccountTestSupport.waitFor(() -> expectedGood.equals(String.valueOf(good.getText()))));
            // The all count is 8 = 5 + 1 + 2, the counts under keys 3, 2 and 1; key 0's 4 is left
            // out.
            assertEquals(String.format(host.getString(ResourceIds.comment_all_count), 8), ((TextView) host.findViewById(IdRes.comment_all)).getText().toString());
        } finally {
            AccountTestSupport.stopServer(server);
        }
    }

    @Test
    public void countsAnsweredAfterTheTabsLeftChangeNothing() throws Exception {
        StubServer server = new StubServer("{\"GET /commentNum/p1\": {\"3\": 5, \"2\": 1, \"1\": 2, \"0\": 4}}");
        try {
            AccountTestSupport.useServer(server);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            host.setTheme(res.R.style.AppTheme);
            ProductCommentTabsFragment tabs = ProductCommentTabsFragment.newInstance("p1");
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
            // Removing the fragment right after adding it means the count reply most likely
            // arrives after the tabs have left.
            host.getSupportFragmentManager().beginTransaction().remove(tabs).commitNow();
            java.lang.reflect.Field retrofit = com.ixdelin.mobile.module.common.CommonLibApp.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            // The private retrofit field is read by reflection; callFactory is cast to
            // OkHttpClient to reach its dispatcher.
            okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(com.ixdelin.mobile.module.common.CommonLibApp.getInstance())).callFactory();
            assertTrue(AccountTestSupport.waitFor(() -> http.dispatcher().runningCallsCount() == 0)); // the counts are answered
            // The late answer must not attach the fragment again or throw while the test waits.
            assertTrue(!tabs.isAdded());
        } finally {
            AccountTestSupport.stopServer(server);
        }
    }
}
