/*
 * Loads a post's comments from a stub backend, then answers a reply and reads back what was
 * posted. Before each test the API base URL is pointed at a new stub and FeedApiClient's static
 * instance is cleared, so the activity's requests reach this stub. After each test the stub stops
 * and the instance is cleared again.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import feed.api.FeedApiClient;
import stub.backend.StubServer;

/**
 * A post's comments list with their replies, and an answer to a reply goes to the server
 * naming the post, the comment and the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private StubServer api;
    private CommentActivity activity;

    @Before
    public void open() throws Exception {
        // Comment c1 carries one reply, r1; c2 has no replies.
        api = new StubServer("{\"GET /postComments/fp1\": {\"results\": ["
                + "{\"objectId\": \"c1\", \"commenterName\": \"Ann\", \"content\": \"Nice\", \"createdAt\": \"2026-12-01T08:00:00.000Z\","
                + " \"replys\": [{\"objectId\": \"r1\", \"commentId\": \"c1\", \"commenterName\": \"Bob\", \"content\": \"Agreed\", \"createdAt\": \"2026-12-01T09:00:00.000Z\"}]},"
                + "{\"objectId\": \"c2\", \"commenterName\": \"Cid\", \"content\": \"Where?\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("intent_key_post_id", "fp1");
        activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Polls up to 300 times, 10 ms apart, running queued main looper tasks on each pass so the
        // load's result gets delivered.
        for (int i = 0; i < 300 && activity.comments.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void stop() throws Exception {
        api.stop();
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void listsCommentsAndSendsAnAnswerToAReply() throws Exception {
        // Two rows, one per top-level comment; the reply sits inside c1 rather than as its own
        // row.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Agreed", activity.comments.get(0).getReplys().get(0).getContent());
        // Marks c1 and r1 as the target, so the send that follows answers that reply.
        activity.onReply("c1", "r1");
        activity.input.setText("Me too");
        activity.send();
        String sent = "";
        // Polls the stub's comment path, which reads back the posted body, until it holds the sent
        // text.
        for (int i = 0; i < 300 && !sent.contains("Me too"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            try (InputStream in = new URL(api.baseUrl() + "comment").openStream()) {
                sent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (java.io.IOException notYet) {
                // 404 until the comment is posted
            }
        }
        // The body is passed as the message so that a failure shows what was sent.
        assertTrue(sent, sent.contains("\"postId\":\"fp1\"") && sent.contains("\"commentId\":\"c1\"") && sent.contains("\"replyId\":\"r1\""));
    }
}
