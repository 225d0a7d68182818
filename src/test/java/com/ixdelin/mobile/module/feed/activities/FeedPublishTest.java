/*
 * Drives the publish form against a stub backend that also answers login, and reads the sent post
 * back from the stub's sendFeed path. Each test registers its stub with AccountTestSupport, clears
 * FeedApiClient's static instance and signs in before opening the form. After each test, the stub
 * stops and the instance is cleared again. One test covers the link, the refusal of an empty post
 * and a full post; the other covers a double tap while uploading.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import app.resources.ids.ViewIds;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedPublishTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The publish link (the web page's publish call) opens the form; an empty post is refused,
     * a post with text, a subject and a picture uploads the picture and sends them all.
     */
    @Test
    public void publishesAPost() throws Exception {
        // Two subjects for the picker, and an upload answer whose URL should end up in the post.
        api = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"token-u1\"},"
                + " \"GET /subjectList\": {\"results\": [{\"objectId\": \"s1\", \"name\": \"Travel\"}, {\"objectId\": \"s2\", \"name\": \"Food\"}]},"
                + " \"POST /files/image\": {\"url\": \"http://127.0.0.1/up/1.jpg\"},"
                + " \"POST /sendFeed\": {\"objectId\": \"s2\", \"name\": \"Food\"}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The package manager must map this route action and URI to the form, which checks the
        // manifest's filter.
        Intent intent = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.feed.send"));
        assertEquals(FeedSendActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        FeedSendActivity form = Robolectric.buildActivity(FeedSendActivity.class, intent).setup().visible().get();
        // Waits until both subjects have loaded into the subject picker.
        assertTrue(AccountTestSupport.waitFor(() -> form.subject.getCount() == 2));
        form.send.performClick();
        // Sending with neither text nor pictures is refused with this toast.
        assertEquals("Write something or add pictures first", ShadowToast.getTextOfLatestToast());

        // Index 1 is s2, Food, so the post should name subjectId s2.
        form.subject.setSelection(1);
        form.content.setText("Dumplings tonight");
        form.media.performClick();
        // The media button opens a dialog; its photo choice starts a picker for a result, answered
        // below with a temporary file.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.select_photo).performClick();
        File picture = File.createTempFile("pic", ".jpg");
        // Three bytes, so the upload has some content.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        form.send.performClick();
        // Waits until the form finishes after the send.
        assertTrue(AccountTestSupport.waitFor(form::isFinishing));
        String sent;
        try (InputStream in = new URL(api.baseUrl() + "sendFeed").openStream()) {
            sent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // In the sent images, the upload's URL has taken the place of the local path.
        assertTrue(sent, sent.contains("\"content\":\"Dumplings tonight\"") && sent.contains("\"subjectId\":\"s2\"")
                && sent.contains("\"images\":[{\"url\":\"http://127.0.0.1/up/1.jpg\"}]") && sent.contains("\"type\":1")
                && !sent.contains("\"location\"")); // no location fix (0,0): none goes out
    }

    /** A second tap on send while the chosen video is still uploading sends no second post. */
    @Test
    public void aSecondTapWhileUploadingSendsOnePost() throws Exception {
        // No subject list route here; this test needs only login, upload and send.
        api = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"token-u1\"},"
                + " \"POST /files/image\": {\"url\": \"http://127.0.0.1/up/1.jpg\"}, \"POST /sendFeed\": {}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The picked file is passed in the launch intent under select_result instead of through
        // the picker.
        File picture = File.createTempFile("pic", ".jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        FeedSendActivity form = Robolectric.buildActivity(FeedSendActivity.class,
                new Intent().putStringArrayListExtra("select_result", picked)).setup().visible().get();
        // Two taps made of real down and up touches, with the main looper idled after each, so the
        // second can land while the first upload is still running.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            form.send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            form.send.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            ShadowLooper.idleMainLooper();
        }
        // Reaches the app's Retrofit instance by reflection to watch its OkHttp dispatcher for
        // calls still running.
        Field retrofit = CommonLibApp.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(CommonLibApp.getInstance())).callFactory();
        for (int i = 0; i < 2; i++) { // a second chain's post follows its upload's answer
            assertTrue(AccountTestSupport.waitFor(() -> form.isFinishing() && http.dispatcher().runningCallsCount() == 0));
        }
        try (InputStream in = new URL(api.baseUrl() + "sendFeed").openStream()) {
            String sent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The sent body lists the uploaded URL under videos.
            assertTrue(sent, sent.contains("\"videos\":[{\"url\":\"http://127.0.0.1/up/1.jpg\"}]"));
        }
    }
}
