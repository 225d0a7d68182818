package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPicScrollActivityTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        api.stop();
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Job 91: a post opened from the feed shows the detail the backend gives for its id. */
    @Test
    public void showsThePostDetail() throws Exception {
        api = new StubServer("{\"GET /postDetail/fp1\": {\"objectId\": \"fp1\", \"title\": \"Morning market\", \"content\": \"Fresh apples today\"}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPicScrollActivity.class).putExtra("intent_key_post_id", "fp1");
        DetailPicScrollActivity activity = Robolectric.buildActivity(DetailPicScrollActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.textView.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Fresh apples today", activity.textView.getText().toString());
        assertEquals("Morning market", String.valueOf(activity.getTitle()));
    }
}
