/*
 * Robolectric tests of the forum screens against a StubServer. @Before starts one server for the
 * banner, board, post list, hot reply and image upload paths, sets CommonLibApp.API_BASE_URL to it
 * and clears the ForumRepository singleton. Tests that need other answers stop that server and
 * start another through AccountTestSupport.useServer. Each test builds a screen and polls the main
 * looper with waitFor until its data shows, then checks the views. Some also read back what the
 * server received, through stored or a GET on the posted path. @After stops whichever server the
 * field last held and clears the singleton again.
 */
package com.ixdelin.mobile.module.forum.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.models.Module;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.util.AccountManager;
import app.util.UrlRouter;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Post;

import forum.ForumRepository;
import stub.backend.StubServer;

/**
 * The forum home shows the server's banners and board grid under three post tabs,
 * and a board opens with its new and hot posts as two tabs, also from the router's board link.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    private StubServer api;

    @Before
    public void start() throws Exception {
        api = new StubServer("{\"GET /banner\": {\"results\": [{\"id\": \"b1\", \"title\": \"Cooking\"}]},"
                + " \"GET /boardMoreList\": {\"results\": [{\"id\": \"b1\", \"title\": \"Cooking\"}, {\"id\": \"b2\", \"title\": \"Travel\"}]},"
                + " \"GET /board/b1\": {\"id\": \"b1\", \"title\": \"Cooking\", \"admin\": \"u0\"},"
                + " \"GET /postList\": {\"results\": [{\"id\": \"p2\", \"title\": \"Stew\", \"createdAt\": \"2026-01-05T10:00:00.000Z\", \"adminUser\": {\"nickname\": \"Ann\"}}]},"
                + " \"POST /files/image\": {\"url\": \"http://127.0.0.1/up/beans.jpg\"},"
                + " \"GET /hotReplyPostList\": {\"results\": [{\"id\": \"p1\", \"title\": \"Soup\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        // Clearing the singleton after the property is set keeps a repository built in an earlier
        // test out of this one.
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = ForumRepository.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls for at most 300 rounds of idling the main looper and sleeping 10 ms, about three
     * seconds; it returns quietly on timeout, so the assert after each call is what fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void forumHomeShowsBannersBoardsAndPostTabs() throws Exception {
        ForumActivity activity = Robolectric.buildActivity(ForumActivity.class).setup().get();
        ViewPager boards = activity.findViewById(R.id.board_pager);
        waitFor(() -> boards.getAdapter() != null && activity.findViewById(R.id.banner_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());
        // Two boards from /boardMoreList give one page, so the board pager counts pages of the
        // grid, not boards.
        assertEquals(1, boards.getAdapter().getCount());
        // The post pager has three tabs whatever the server sends.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.post_pager)).getAdapter().getCount());
    }

    /** Closing the forum home stops its banner auto-scroll timer. */
    @Test
    public void closingTheForumHomeStopsItsBannerTimer() throws Exception {
        // The threads alive before the screen starts are recorded so the timer found below is the
        // one this activity started.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ActivityController<ForumActivity> controller = Robolectric.buildActivity(ForumActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.banner_layout).getVisibility() == View.VISIBLE);
        // java.util.Timer names its threads Timer-N; findFirst().get() throws if no such thread
        // was started, failing the test there.
        Thread timer = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        // Going through pause and stop before destroy drives the same lifecycle as a real close.
        controller.pause().stop().destroy();
        waitFor(() -> !timer.isAlive());
        org.junit.Assert.assertFalse(timer.isAlive());
    }

    /** With no banners or boards the forum home shows no empty block under its toolbar, whose title reads light. */
    @Test
    public void forumHomeWithoutDataShowsNoEmptyBlock() throws Exception {
        api.stop();
        // An empty JSON object configures no paths, so banners and boards load nothing.
        api = new StubServer("{}");
        AccountTestSupport.useServer(api);
        ForumActivity activity = Robolectric.buildActivity(ForumActivity.class).setup().get();
        // A condition that never holds makes this wait the full three seconds, so every load has
        // ended before the views are checked for staying hidden.
        waitFor(() -> false);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.board_pager).getVisibility());
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) activity.findViewById(R.id.toolbar_title)).getCurrentTextColor());
    }

    @Test
    public void boardOpensWithNewAndHotTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBoardActivity.class).putExtra("intent_key_board_id", "b1");
        NewBoardActivity activity = Robolectric.buildActivity(NewBoardActivity.class, intent).setup().get();
        // The title is read only after the board config from /board/b1 has loaded.
        waitFor(() -> activity.getBoardConfig() != null);
        assertEquals("Cooking", String.valueOf(activity.getTitle()));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // An older post shows its own date, not today's
        waitFor(() -> activity.findViewById(R.id.mforum_item_post_time) != null);
        // The expected text is the date part of the post's createdAt in the /postList answer.
        assertEquals("2026-01-05", ((android.widget.TextView) activity.findViewById(R.id.mforum_item_post_time)).getText().toString());
        // The board's button opens the compose screen for this board
        activity.compose.performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("b1", compose.getStringExtra("intent_key_board_id"));
        // the post goes out with the uploaded picture's address, not the picker's local file
        SendPostActivity form = Robolectric.buildActivity(SendPostActivity.class, compose).setup().visible().get();
        form.titleInput.setText("Bean stew");
        // A real three-byte file stands behind the path handed back as the picker's result.
        java.io.File picture = java.io.File.createTempFile("beans", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        form.pickImages();
        // The picker's result goes back to the request the form started and carries the file path
        // under select_result.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.Collections.singletonList(picture.getPath()))));
        // the picked picture's cell shows its remove button; the add cell follows it
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        waitFor(() -> grid.getChildCount() == 2);
        // A height above zero shows the remove button was laid out, not merely present in the
        // cell.
        org.junit.Assert.assertTrue(grid.getChildAt(0).findViewById(R.id.grid_remove).getHeight() > 0);
        form.send();
        waitFor(form::isFinishing);
        // A GET on the post path returns the body the form sent, which must carry the url from the
        // /files/image answer and board b1.
        String sent = new String(new java.net.URL(api.baseUrl() + "post").openStream().readAllBytes(), "UTF-8");
        org.junit.Assert.assertTrue(sent, sent.contains("\"imgs\":[\"http://127.0.0.1/up/beans.jpg\"]") && sent.contains("\"boardId\":\"b1\""));
    }

    /** The hot tab's call reaches the server and hands on its posts. */
    @Test
    public void hotRepliedPostsLoad() throws Exception {
        final java.util.List<Post> posts = new ArrayList<>();
        // Calls the repository directly, with no screen, for board b1.
        ForumRepository.getInstance().findHotReplyPosts("b1", 0, 10, "-top", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> result) {
                posts.addAll(result.getResults());
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
        waitFor(() -> !posts.isEmpty());
        assertEquals("p1", posts.get(0).getId());
    }

    /** The router's board link opens the board screen for a guest on a board that lets guests in. */
    @Test
    public void boardLinkOpensTheBoard() throws Exception {
        api.stop();
        api = new StubServer("{\"GET /boards/b1\": {\"isNotRegisterInBoard\": true}}");
        AccountTestSupport.useServer(api);
        ForumActivity host = Robolectric.buildActivity(ForumActivity.class).setup().get();
        // Logging out after the host is built makes the route run for a guest.
        AccountManager.getInstance().logout(host);
        UrlRouter.route(host, new ArrayList<Module>(), "http://localhost/maxh5/forum/board/b1/0");
        // The board screen starts only after the router's asynchronous steps, so the test waits
        // for a started activity before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("b1", opened.getStringExtra("intent_key_board_id"));
        assertEquals(NewBoardActivity.class.getName(), host.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    /**
     * The post link's screen lists a vote post's options; a pick past the post's limit is
     * refused, the vote sends the picked option, and a like counts up.
     */
    @Test
    public void postVotesForPickedOptionsAndLikes() throws Exception {
        api.stop();
        api = new StubServer("{\"GET /post/p5\": {\"id\": \"p5\", \"title\": \"Best fruit\", \"type\": 2, \"voteType\": 1, \"voteVisible\": 1, \"selectNumber\": 1,"
                + " \"voteExpirationTime\": 4102444800000, \"zanCount\": 2, \"options\": [{\"content\": \"Apple\", \"voteCount\": \"2\"}, {\"content\": \"Pear\", \"voteCount\": \"1\"}]}}");
        AccountTestSupport.useServer(api);
        Intent intent = new Intent("ixdelin.action.goto", android.net.Uri.parse("appmaker://module.forum.post")).putExtra("postId", "p5");
        assertEquals(PostDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.options.getChildCount() == 2);
        // Option 1 (Pear) is picked first; the tap on option 0 then exceeds the cap of one and
        // brings the toast.
        activity.options.getChildAt(1).performClick();
        activity.options.getChildAt(0).performClick();
        assertEquals("You can choose up to 1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The adapter is kept so the wait below can see the screen replace it once the vote is in.
        Object picked = activity.voteAdapter;
        activity.vote.performClick();
        waitFor(() -> activity.voteAdapter != picked);
        // A one-element array lets the lambda store the body it reads, since a lambda can only
        // capture effectively final locals.
        String[] sent = new String[1];
        waitFor(() -> (sent[0] = stored("vote")) != null);
        // numbers holds only index 1, because the refused pick at index 0 was never added.
        assertEquals("{\"postId\":\"p5\",\"numbers\":[1]}", sent[0]);
        activity.like.performClick();
        waitFor(() -> activity.liked);
        // The like count goes from zanCount 2 to 3.
        assertEquals("Liked (3)", activity.like.getText().toString());
    }

    /** Vote and like tapped while the post is not loaded (here the server has no such post) do not crash the screen. */
    @Test
    public void voteAndLikeBeforeThePostLoads() throws Exception {
        Intent intent = new Intent("ixdelin.action.goto", android.net.Uri.parse("appmaker://module.forum.post")).putExtra("postId", "p6");
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // The toast marks the end of the failed load of p6, so the taps below come after it.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        activity.vote.performClick();
        activity.like.performClick();
        waitFor(() -> activity.liked);
        assertEquals(true, activity.liked);
    }

    /** A vote post whose option has no count yet lists all its options. */
    @Test
    public void voteListsAnOptionWithoutCount() throws Exception {
        api.stop();
        api = new StubServer("{\"GET /post/p7\": {\"id\": \"p7\", \"title\": \"Best fruit\", \"type\": 2, \"voteType\": 1, \"voteVisible\": 1, \"selectNumber\": 1,"
                + " \"voteExpirationTime\": 4102444800000, \"options\": [{\"content\": \"Apple\", \"voteCount\": \"2\"}, {\"content\": \"Pear\"}]}}");
        AccountTestSupport.useServer(api);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("postId", "p7")).setup().get();
        waitFor(() -> activity.options.getChildCount() == 2);
        assertEquals(2, activity.options.getChildCount());
    }

    /** A post's replies show when only a later reply has answers under it. */
    @Test
    public void repliesShowWhenOnlyALaterReplyHasAnswers() throws Exception {
        api.stop();
        api = new StubServer("{\"GET /post/p6\": {\"id\": \"p6\", \"title\": \"Soup\"}, \"GET /postReply/p6\": {\"results\": ["
                + "{\"objectId\": \"r1\", \"user\": {\"id\": \"u1\", \"nickname\": \"Ann\"}, \"content\": \"Hot\", \"storey\": 1, \"createdAt\": \"2026-01-05T10:00:00.000Z\"},"
                + " {\"objectId\": \"r2\", \"user\": {\"id\": \"u2\", \"nickname\": \"Bob\"}, \"content\": \"Cold\", \"storey\": 2, \"createdAt\": \"2026-01-05T11:00:00.000Z\","
                + " \"replyStorey\": [{\"objectId\": \"s1\", \"user\": {\"id\": \"u1\", \"nickname\": \"Ann\"}, \"content\": \"No\", \"createdAt\": \"2026-01-05T12:00:00.000Z\"}]}]}}");
        AccountTestSupport.useServer(api);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("postId", "p6")).setup().get();
        // The ListView is the first child of the content view's first child.
        android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Three rows with two replies in the answer; the row at index 2 must be r2's, the one with
        // a replyStorey entry.
        waitFor(() -> list.getChildCount() == 3);
        android.widget.ListView answers = list.getChildAt(2).findViewById(R.id.reply_storey_list);
        assertEquals(View.VISIBLE, answers.getVisibility());
        // One nested answer, s1, under r2.
        assertEquals(1, answers.getAdapter().getCount());
    }

    /**
     * Fetches what the server holds at the path: the body on HTTP 200, otherwise or on an
     * IOException null, so callers can poll it until something was sent.
     */
    private String stored(String path) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(api.baseUrl() + path).openConnection();
            return c.getResponseCode() == 200 ? new String(c.getInputStream().readAllBytes()) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
