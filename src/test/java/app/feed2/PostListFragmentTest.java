/*
 * Checks, under Robolectric, that a signed-in member who follows the favourites route reaches a
 * paged screen whose last tab, titled Posts, lists both posts the stub server returns, and that
 * this tab's refresh layout fills most of its page.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.FavorListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.account.adapters.TabPagerAdapter2;
import app.resources.ids.ViewIds;
import app.util.UrlRouter2;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostListFragmentTest {
    private StubServer api;

    /**
     * Stops the stub and sets FeedApiClient's static instance field back to null, so no client
     * made during this case is left for a later one.
     */
    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The member's favourites link has a posts tab listing the feed posts they marked. */
    @Test
    public void favouritesListTheFavouritePosts() throws Exception {
        // Each key pairs a request line with the JSON the stub answers; the two favoured posts, p1
        // and p2, are what the list must end up showing.
        api = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"token-u1\"}, \"GET /favor/u1\": {\"count\": 0},"
                + " \"GET /favorPostList\": {\"results\": [{\"objectId\": \"p1\", \"type\": 1, \"title\": \"Tea\", \"favorite\": true},"
                + " {\"objectId\": \"p2\", \"type\": 2, \"title\": \"Rain\", \"favorite\": true}]}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter2.openUrl(start, "maxh5/member/favorite");
        Intent intent = shadowOf(start).getNextStartedActivity();
        FavorListActivity favourites = Robolectric.buildActivity(FavorListActivity.class, intent).setup().visible().get();
        ViewPager pager = favourites.findViewById(R.id.account_pager);
        int last = pager.getAdapter().getCount() - 1;
        assertEquals("Posts", String.valueOf(pager.getAdapter().getPageTitle(last)));
        pager.setCurrentItem(last);
        // The page is cast to PostListFragment; the wait polls until it has a view and its list
        // holds both stubbed posts.
        PostListFragment posts = (PostListFragment) ((TabPagerAdapter2) pager.getAdapter()).getItem(last);
        assertTrue(AccountTestSupport.waitFor(() -> posts.getView() != null
                && ((RecyclerView) posts.getView().findViewById(ViewIds.recycler_view)).getAdapter().getItemCount() == 2));
        // the grid takes the page's height (the forum's list in the shared layout takes none)
        android.view.View page = posts.getView();
        // Integer arithmetic: a page 1600 pixels high gives 1600 * 3 / 4 = 1200, so the refresh
        // layout must be taller than 1200.
        assertTrue(page.findViewById(ViewIds.refresh_layout).getHeight() > page.getHeight() * 3 / 4);
    }
}
