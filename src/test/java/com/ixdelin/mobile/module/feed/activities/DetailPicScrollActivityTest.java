/*
 * Opens the feed's detail screens against a stub backend and checks what they show and send. Each
 * of the four tests starts its own stub with the answers it needs, points the API base URL at it
 * and clears FeedApiClient's static instance. It then opens a screen for a post id and polls the
 * main looper until the page is filled. After each test the stub stops and the instance is cleared
 * again. Tests that like a post store a bare account first and sign out at their end.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.widget.ShareSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.resources.ids.ViewIds;
import app.util.AccountManager;
import feed.api.FeedApiClient;
import org.json.JSONObject;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPicScrollActivityTest {
    /**
     * Set by each test, since each needs different answers; the after-test hook stops whichever
     * one was started.
     */
    private StubServer api;

    @After
    public void stop() throws Exception {
        api.stop();
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A picture post opened from the feed shows the detail the backend gives for its id; a like reaches the backend. */
    @Test
    public void showsThePostDetail() throws Exception {
        // Post fp1 has two images and four likes; the like call gets an empty answer.
        api = new StubServer("{\"GET /postDetail/fp1\": {\"objectId\": \"fp1\", \"title\": \"Morning market\", \"content\": \"Fresh apples today\", \"likeCount\": 4,"
                + " \"createdAt\": \"2026-12-01T08:00:00.000Z\", \"images\": [{\"url\": \"http://127.0.0.1/a.jpg\", \"width\": 400, \"height\": 300}, {\"url\": \"http://127.0.0.1/b.jpg\", \"width\": 400, \"height\": 600}]}, \"POST /likePost/fp1\": {}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Stores an account with id 3 directly, without a login request, so the reader is signed
        // in for the like.
        AccountManager.getInstance().saveAccount(RuntimeEnvironment.getApplication(), new JSONObject("{\"id\": \"3\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPicScrollActivity.class).putExtra("intent_key_post_id", "fp1");
        DetailPicScrollActivity activity = Robolectric.buildActivity(DetailPicScrollActivity.class, intent).setup().get();
        // The list gains children once the detail has been bound to it.
        for (int i = 0; i < 300 && activity.list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Fresh apples today", ((TextView) activity.findViewById(ViewIds.contentView)).getText().toString());
        // The screen's title comes from the post's title, not its content.
        assertEquals("Morning market", String.valueOf(activity.getTitle()));
        TextView likes = activity.findViewById(ViewIds.likeCount);
        // The click on the like area should lift the count from 4 to 5 once the backend answers,
        // so the loop waits for that text.
        activity.findViewById(ViewIds.likeLayout).performClick();
        for (int i = 0; i < 300 && !"5".contentEquals(likes.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("5", likes.getText().toString());
        // share opens the share sheet (the page is a BaseActivity, which ShareHelper shares from)
        activity.findViewById(ViewIds.shareLayout).performClick();
        // Waits until the latest dialog is the share sheet, which opens after the click is
        // handled.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof ShareSheetDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() instanceof ShareSheetDialog);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // ShareHelper takes shares again after 1 s
        // Signs out so the stored account does not reach later tests.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /** A post that does not load tells the reader so instead of leaving an empty page. */
    @Test
    public void aPostThatDoesNotLoadSaysSo() throws Exception {
        // No routes at all, so the detail request for fp2 gets no answer it can use.
        api = new StubServer("{}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPicScrollActivity.class).putExtra("intent_key_post_id", "fp2");
        Robolectric.buildActivity(DetailPicScrollActivity.class, intent).setup();
        // Only that some toast appeared is checked, not its text.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** A video post opens as a page of the video pager; a signed-in reader's like reaches the backend. */
    @Test
    public void videoPostPageLikes() throws Exception {
        // Video post fv1 with one clip, author 7 and two likes, opened in the video screen rather
        // than the picture one.
        api = new StubServer("{\"GET /postDetail/fv1\": {\"objectId\": \"fv1\", \"title\": \"River walk\", \"authorId\": 7, \"likeCount\": 2, \"createdAt\": \"2026-12-01T08:00:00.000Z\","
                + " \"videos\": [{\"url\": \"http://127.0.0.1/clip.mp4\"}]}, \"POST /likePost/fv1\": {}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountManager.getInstance().saveAccount(RuntimeEnvironment.getApplication(), new JSONObject("{\"id\": \"3\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailVideoScrollActivity.class).putExtra("intent_key_post_id", "fv1");
        DetailVideoScrollActivity activity = Robolectric.buildActivity(DetailVideoScrollActivity.class, intent).setup().get();
        // The pager has children once the video page is built.
        for (int i = 0; i < 300 && activity.pager.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        VideoView video = activity.findViewById(ViewIds.videoView);
        assertEquals("http://127.0.0.1/clip.mp4", video.getVideoPath());
        // Playback has started without any play action from the test.
        assertTrue(video.isPlaying());
        assertEquals("River walk", ((TextView) activity.findViewById(ViewIds.title)).getText().toString());
        // The clip's title fills both the page's title view and the screen title.
        assertEquals("River walk", String.valueOf(activity.getTitle()));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.follow).getVisibility());
        TextView like = activity.findViewById(ViewIds.like);
        like.performClick();
        // The like should lift the count from 2 to 3.
        for (int i = 0; i < 300 && !"3".contentEquals(like.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("3", like.getText().toString());
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * The new video page shows the post as a page of the new video feed (PostDetailFragment):
     * it plays, a like reaches the backend, comments open for the post, and a video chosen in its
     * publish dialog opens the publish form.
     */
    @Test
    public void newVideoPageShowsThePostPage() throws Exception {
        // This post has content, an author name and a comment count but no title; the stub also
        // answers a traceStart post.
        api = new StubServer("{\"GET /postDetail/fv1\": {\"objectId\": \"fv1\", \"content\": \"Along the river\", \"authorName\": \"Lin\", \"likeCount\": 2, \"commentCount\": 1,"
                + " \"videos\": [{\"url\": \"http://127.0.0.1/clip.mp4\"}]}, \"POST /likePost/fv1\": {}, \"POST /traceStart\": {\"objectId\": \"t1\"}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountManager.getInstance().saveAccount(RuntimeEnvironment.getApplication(), new JSONObject("{\"id\": \"3\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNewVideoActivity.class).putExtra("intent_key_post_id", "fv1");
        // Made visible as well as set up, unlike the other screens here.
        FeedNewVideoActivity activity = Robolectric.buildActivity(FeedNewVideoActivity.class, intent).setup().visible().get();
        // The video view exists once the post's page has been inflated.
        for (int i = 0; i < 300 && activity.findViewById(ViewIds.video_view) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        VideoView video = activity.findViewById(ViewIds.video_view);
        assertEquals("http://127.0.0.1/clip.mp4", video.getVideoPath());
        assertTrue(video.isPlaying());
        assertEquals("Along the river", ((TextView) activity.findViewById(ViewIds.content_text)).getText().toString());
        TextView likes = activity.findViewById(ViewIds.like_count);
        activity.findViewById(ViewIds.like_button).performClick();
        for (int i = 0; i < 300 && !"3".contentEquals(likes.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("3", likes.getText().toString());
        activity.findViewById(ViewIds.comment_button).performClick();
        // The comment button starts CommentActivity for this post and passes its id under
        // intent_key_post_id.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("fv1", comments.getStringExtra("intent_key_post_id"));
        // the page's publish dialog: a chosen video goes on to the publish form
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        activity.findViewById(ViewIds.publish_button).performClick();
        // Choosing a video starts a picker for a result, which the test answers itself below.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(ViewIds.select_video).performClick();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Collections.singletonList("/sdcard/clip.mp4"));
        // The picker's answer is faked: RESULT_OK with one path under select_result.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedSendActivity.class.getName(), publish.getComponent().getClassName());
        // The publish form gets the same list of paths that the picker returned.
        assertEquals(picked, publish.getStringArrayListExtra("select_result"));
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }
}
