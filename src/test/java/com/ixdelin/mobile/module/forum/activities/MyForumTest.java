/*
 * Robolectric tests of MyForumActivity for a signed-in member. Each test starts a StubServer whose
 * /login answer lets AccountTestSupport.signIn succeed, clears the ForumRepository singleton and
 * opens the screen. It then moves the ViewPager to a tab and waits for that tab's fragment to show
 * the server's data. The static helpers find fragments in the support fragment manager by type and
 * return null while a tab's fragment or its view does not exist yet, which the waits treat as not
 * ready. @After stops the server and clears the singleton.
 */
package com.ixdelin.mobile.module.forum.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.ixdelin.mobile.module.common.models.Module;

import app.forum.board.MyZanFragment;
import app.util.UrlRouter;
import app.forum.board.PostListFragment;
import forum.ForumRepository;
import stub.backend.StubServer;

/**
 * For a signed-in member, the member page "forum" (route module.account.forum) lists the member's own posts
 * and, on their tabs, the like notices, votes and message notices, each from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyForumTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Returns the view with the given id from the first fragment of that type that has a view; the
     * result is used as a ListView, so an id of another view type fails at that cast.
     */
    private static ListView list(MyForumActivity activity, Class<?> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    @Test
    public void myForumRouteListsOwnPostsAndNotices() throws Exception {
        api = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"}, \"GET /myPostList\": {\"count\": 2, \"results\": [{\"id\": \"p1\", \"title\": \"Soup\", \"createdAt\": \"2026-01-05T10:00:00.000Z\", \"adminUser\": {\"nickname\": \"Ann\"}}, {\"id\": \"p2\", \"title\": \"Stew\", \"createdAt\": \"2026-01-06T10:00:00.000Z\", \"adminUser\": {\"nickname\": \"Ann\"}}]},"
                + " \"GET /myReplyPostList\": {\"count\": 2, \"results\": [{\"postId\": \"p1\", \"postTitle\": \"Soup\", \"boardTitle\": \"Cooking\", \"replys\": [{\"content\": \"Yes\", \"createdAt\": 1767600000000}]}, {\"postId\": \"p2\", \"postTitle\": \"Stew\", \"replys\": []}]},"
                + " \"GET /myVoteList\": {\"count\": 1, \"results\": [{\"postId\": \"p1\", \"postTitle\": \"Soup\", \"user\": {\"nickname\": \"Ann\"}, \"optionCount\": 2, \"voteCount\": 3, \"time\": 1767600000000}]}, \"GET /messageNoticeList\": {\"count\": 1, \"results\": [{\"objectId\": \"m1\", \"type\": 1, \"postId\": \"p1\", \"user\": {\"nickname\": \"Bob\"}, \"replyUser\": {\"nickname\": \"Ann\"}, \"content\": \"Hello\", \"time\": 1767600000000, \"postTitle\": \"Soup\"}]}, \"GET /zanNoticeList\": {\"count\": 2, \"results\": [{\"postId\": \"p1\", \"postTitle\": \"Soup\", \"user\": {\"nickname\": \"Ann\"}},"
                + " {\"postId\": \"p2\", \"postTitle\": \"Stew\", \"user\": {\"nickname\": \"Bob\"}}]}}");
        AccountTestSupport.useServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The member forum link is routed from a plain Activity, and the intent it starts must
        // resolve to MyForumActivity.
        UrlRouter.route(host, new ArrayList<Module>(), "http://localhost/maxh5/member/forum");
        Intent route = shadowOf(host).getNextStartedActivity();
        assertEquals(MyForumActivity.class.getName(), host.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // Building with the routed intent opens the screen as the link would.
        MyForumActivity activity = Robolectric.buildActivity(MyForumActivity.class, route).setup().get();
        AccountTestSupport.waitFor(() -> {
            ListView posts = list(activity, PostListFragment.class, R.id.list_view);
            return posts != null && posts.getAdapter() != null;
        });
        assertEquals(2, list(activity, PostListFragment.class, R.id.list_view).getAdapter().getCount());
        // Tab order here: 0 own posts, 1 replies, 2 votes, 3 like notices, 4 messages, 5 boards.
        activity.viewPager.setCurrentItem(3);
        AccountTestSupport.waitFor(() -> {
            // Each tab is waited on only after it is selected, since its fragment and list may not
            // exist before.
            ListView zans = list(activity, MyZanFragment.class, R.id.zan_list_view);
            return zans != null && zans.getAdapter() != null;
        });
        // Two like notices in /zanNoticeList.
        assertEquals(2, list(activity, MyZanFragment.class, R.id.zan_list_view).getAdapter().getCount());
        activity.viewPager.setCurrentItem(1);
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyReplyFragment.class, R.id.list_view); return v != null && v.getAdapter() != null; });
        // Both reply entries count as rows, including p2's with an empty replys list.
        assertEquals(2, list(activity, app.forum.board.MyReplyFragment.class, R.id.list_view).getAdapter().getCount());
        activity.viewPager.setCurrentItem(2);
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyVoteFragment.class, R.id.list_view); return v != null && v.getAdapter() != null; });
        assertEquals(1, list(activity, app.forum.board.MyVoteFragment.class, R.id.list_view).getAdapter().getCount());
        activity.viewPager.setCurrentItem(4);
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyMessagesFragment.class, R.id.message_list); return v != null && v.getAdapter() != null; });
        assertEquals(1, list(activity, app.forum.board.MyMessagesFragment.class, R.id.message_list).getAdapter().getCount());
    }

    /** The replies tab shows a reply that has no inner replies. */
    @Test
    public void repliesTabShowsAReplyWithoutInnerReplies() throws Exception {
        // This entry has no replys key at all.
        api = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"}, \"GET /myReplyPostList\": {\"count\": 1, \"results\": [{\"postId\": \"p2\", \"postTitle\": \"Stew\", \"boardTitle\": \"Cooking\"}]}}");
        AccountTestSupport.useServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Built without an intent, unlike the routed screen above; the tab still loads.
        MyForumActivity activity = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1);
        // Waiting for one laid-out row, not just an adapter, because the board title is read from
        // that row.
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyReplyFragment.class, R.id.list_view); return v != null && v.getChildCount() == 1; });
        android.widget.TextView board = list(activity, app.forum.board.MyReplyFragment.class, R.id.list_view).getChildAt(0).findViewById(forum.res.IdRes.BOARD_TITLE);
        assertEquals("Cooking", board.getText().toString());
    }

    /**
     * Shared setup for the message test: signs in, opens the screen on tab 4 and returns once the
     * message list has an adapter.
     */
    private MyForumActivity messagesTab() throws Exception {
        api = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"}, \"GET /messageNoticeList\": {\"count\": 1, \"results\": [{\"objectId\": \"m1\", \"type\": 1, \"postId\": \"p1\", \"user\": {\"nickname\": \"Bob\"}, \"replyUser\": {\"nickname\": \"Ann\"}, \"content\": \"Hello\", \"time\": 1767600000000, \"postTitle\": \"Soup\"}]}}");
        AccountTestSupport.useServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        MyForumActivity activity = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        activity.viewPager.setCurrentItem(4);
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyMessagesFragment.class, R.id.message_list); return v != null && v.getAdapter() != null; });
        return activity;
    }

    /**
     * Returns the messages fragment whether or not it has a view, since the caller detaches and
     * reattaches it.
     */
    private static app.forum.board.MyMessagesFragment messages(MyForumActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.forum.board.MyMessagesFragment) return (app.forum.board.MyMessagesFragment) f;
        }
        return null;
    }

    /** The messages tab's view made again (as on coming back from the back stack) shows the messages. */
    @Test
    public void messagesShowAgainInARecreatedView() throws Exception {
        MyForumActivity activity = messagesTab();
        app.forum.board.MyMessagesFragment fragment = messages(activity);
        // Detaching and attaching with commitNow destroys the fragment's view and builds a new one
        // while the fragment itself stays, as a return from the back stack would.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The wait passes only once the new view's list has an adapter again.
        AccountTestSupport.waitFor(() -> { ListView v = list(activity, app.forum.board.MyMessagesFragment.class, R.id.message_list); return v != null && v.getAdapter() != null; });
        ListView view = list(activity, app.forum.board.MyMessagesFragment.class, R.id.message_list);
        assertNotNull(view.getAdapter());
        // The first item must still carry m1's content.
        assertEquals("Hello", ((com.ixdelin.mobile.module.forum.models.MyMessage) view.getAdapter().getItem(0)).getContent());
    }

    /** The boards tab lists the followed boards, then hot boards; following one moves it up, and "more" says when there are no more. */
    @Test
    public void boardsTabListsFollowedAndHotBoards() throws Exception {
        // Two followed boards and two hot ones; /attention/b3 answers the follow of Garden.
        api = new StubServer("{\"POST /login\": {\"id\": \"7\", \"sessionToken\": \"s-7\"}, \"GET /myAttentionBoardList\": {\"results\": [{\"id\": \"b1\", \"title\": \"Cooking\"}, {\"id\": \"b2\", \"title\": \"Travel\"}]},"
                + " \"GET /hotBoardList\": {\"results\": [{\"id\": \"b3\", \"title\": \"Garden\", \"followNum\": 4}, {\"id\": \"b4\", \"title\": \"Pets\"}]}, \"POST /attention/b3\": {\"attention\": \"success\"}}");
        AccountTestSupport.useServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        MyForumActivity activity = Robolectric.buildActivity(MyForumActivity.class).setup().get();
        activity.viewPager.setCurrentItem(5);
        // Five rows: the two followed boards, a row with the more label, then the two hot boards.
        AccountTestSupport.waitFor(() -> boards(activity) != null && ((androidx.recyclerview.widget.RecyclerView) boards(activity).getView()).getChildCount() == 5);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) boards(activity).getView();
        // Row 0 holds the first followed board before any follow.
        assertEquals("Cooking", title(list, 0));
        // Row 2 is the more row; with no further boards the tap shows the no-more toast.
        list.getChildAt(2).findViewById(R.id.more_label).performClick();
        assertEquals(activity.getString(R.string.mforum_no_more_board), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Row 3 is Garden, the first hot board; its foursquare view sends the follow.
        list.getChildAt(3).findViewById(R.id.foursquare).performClick();
        AccountTestSupport.waitFor(() -> "Garden".equals(title(list, 0)));
        assertEquals("Garden", title(list, 0));
        // followNum 4 from /hotBoardList goes up by one to 5 once followed.
        assertEquals("5", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.follow_num)).getText().toString());
    }

    /**
     * Reads a row's title and returns null when the row or its title view is missing, so it can be
     * polled while rows move.
     */
    private static String title(androidx.recyclerview.widget.RecyclerView list, int row) {
        android.view.View v = list.getChildAt(row) == null ? null : list.getChildAt(row).findViewById(R.id.title);
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }

    /**
     * The fragment's view is the RecyclerView itself, which the callers cast directly.
     */
    private static app.forum.board.MyBoardsFragment boards(MyForumActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.forum.board.MyBoardsFragment && f.getView() != null) return (app.forum.board.MyBoardsFragment) f;
        }
        return null;
    }
}
