/*
 * Runs the article screens against a local StubServer that maps "METHOD path" keys to canned JSON
 * replies. Before each test the API base URL property is pointed at that server and the cached
 * client singletons are cleared, so calls reach it. Tests build screens with Robolectric and sign
 * in through the real login call followed by AccountManager.saveAccount. They then poll with
 * waitUntil, which idles the main looper between short sleeps until the screen shows the expected
 * state. After each test the account is logged out and the server stopped, so no sign-in carries
 * into the next test.
 */
package com.ixdelin.mobile.module.cms.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountApiClient;
import app.ids2.CmsStrings;
import app.ids2.ViewRes;
import app.util.AccountManager;

import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.ResponseBody;
import stub.backend.StubServer;

/**
 * An article opens with its title and its bar on screen; a comment is written and posted; a zan asks a signed-out reader to sign in, and once
 * signed in a tap adds one to the count and a second tap takes it back. A paid article stays hidden behind the
 * points check: signed in with enough points the pay prompt shows, and a refused points call
 * leaves it hidden with the points untouched; with too few points no payment is offered.
 * A picture article pages its pictures, and a long press saves the shown one as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewActivityTest {
    /**
     * Fields shared by every stubbed article. They are written without braces so they can be
     * concatenated inside each article object after its own fields.
     */
    private static final String ARTICLE = "\"valid\": true, \"end\": 4102444800000, \"describe\": \"about\"";
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // A trailing number after a path gives the reply status, so paying for c2 gets a 400 with
        // an error body. c2 costs 10 points and c3 costs 500, against the 100 the login reply
        // carries: c2 is affordable but its payment is refused, and c3 is out of reach.
        server = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\", \"integral\": \"100\"},"
                + " \"GET /cms/c1\": {\"id\": \"c1\", \"title\": \"Hello\", " + ARTICLE + "},"
                + " \"GET /cms/c2\": {\"id\": \"c2\", \"title\": \"Paid\", \"isPay\": true, \"pay\": false, \"xIntegral\": 10, " + ARTICLE + "},"
                + " \"GET /cms/c3\": {\"id\": \"c3\", \"title\": \"Dear\", \"isPay\": true, \"pay\": false, \"xIntegral\": 500, " + ARTICLE + "},"
                + " \"GET /cms/c4\": {\"id\": \"c4\", \"title\": \"Pics\", \"type\": 2, \"images\": [\"/pics/a.png\", \"/pics/b.png\"], " + ARTICLE + "},"
                + " \"POST /payIntegral/c2 400\": {\"errorCode\": 1, \"errorMessage\": \"refused\"}}");
        // Set before the kept clients are cleared below, so the clients made afterwards meet this
        // server's address.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // the API clients keep the address of the first server they met
        for (Object[] client : new Object[][]{{AccountApiClient.class, "sInstance"}, {app.cms.CmsManager.class, "instance"}}) {
            // Each pair names a class and its static instance field; setting that field to null
            // drops the client kept from an earlier server.
            java.lang.reflect.Field f = ((Class<?>) client[0]).getDeclaredField((String) client[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void stopServer() {
        // Logging out here means no test begins signed in from the one before, which the guest
        // path of the zan test relies on.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void freeArticleShowsItsTitle() throws Exception {
        // Building the screen only starts the article load, so the body is polled until it turns
        // visible before the title is read.
        ArticleViewActivity activity = open("c1");
        waitUntil(() -> activity.body.getVisibility() == View.VISIBLE);
        assertEquals("Hello", activity.titleView.getText().toString());
    }

    @Test
    public void zanNeedsSignInThenTogglesTheCount() throws Exception {
        ArticleViewActivity guest = open("c1");
        waitUntil(() -> guest.cms != null);
        guest.findViewById(ViewRes.zanButton).performClick();
        // The click starts an intent rather than a screen. Resolving it through the package
        // manager gives the target activity's name even when the intent is not explicit.
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), guest.getPackageManager().resolveActivity(login, 0).activityInfo.name);

        // A fresh screen is opened after signing in, so the signed-in state is read when the
        // article loads.
        signIn();
        ArticleViewActivity reader = open("c1");
        waitUntil(() -> reader.cms != null);
        reader.findViewById(ViewRes.zanButton).performClick();
        // The count changes after the server answers, so both the text "1" and the view's
        // visibility are polled together.
        waitUntil(() -> "1".contentEquals(reader.zanCountView.getText()) && reader.zanCountView.getVisibility() == View.VISIBLE);
        reader.findViewById(ViewRes.zanButton).performClick();
        // A second tap takes the zan back; the count reaching zero is seen as the count view being
        // hidden.
        waitUntil(() -> reader.zanCountView.getVisibility() == View.GONE);
    }

    @Test
    public void aWrittenCommentIsPostedAsAReply() throws Exception {
        signIn();
        ArticleViewActivity reader = open("c1");
        waitUntil(() -> reader.cms != null);
        View share = reader.findViewById(ViewRes.shareButton);
        // Checks that the bar fits: the comment button has a width, and the share button's right
        // edge lies inside its parent.
        assertTrue(reader.findViewById(ViewRes.commentButton).getWidth() > 0 && share.getRight() <= ((View) share.getParent()).getWidth());
        reader.findViewById(ViewRes.commentButton).performClick();
        // Advancing the looper clock runs the delayed work the click posted, so the comment dialog
        // exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the keyboard is asked for
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((android.widget.EditText) box.findViewById(ViewRes.commentInput)).setText("Nice");
        box.findViewById(ViewRes.commentSend).performClick();
        waitUntil(() -> !box.isShowing());
        // Reads back from the stub's reply path the body the screen posted, and expects only the
        // article id and the typed text.
        try (java.util.Scanner posted = new java.util.Scanner(new java.net.URL(server.baseUrl() + "reply").openStream())) {
            assertEquals("{\"cmsId\":\"c1\",\"content\":\"Nice\"}", posted.nextLine());
        }
    }

    @Test
    public void paidArticleStaysHiddenUntilThePointsCallSucceeds() throws Exception {
        signIn();
        ArticleViewActivity activity = open("c2");
        // The pay prompt appears only after the article and points check return, so the newest
        // dialog is polled until it is an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the prompt calls payIntegral/c2, which the stub refuses with a 400, so a
        // failure toast is expected.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(CmsStrings.pay_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.body.getVisibility());
        // Still "100", the value from the login reply, because the refused payment must not deduct
        // anything.
        assertEquals("100", AccountManager.getInstance().getIntegral(activity));

        ArticleViewActivity dear = open("c3");
        // The c3 screen shows a dialog of its own; it is told apart from the earlier pay prompt by
        // identity.
        waitUntil(() -> ShadowDialog.getLatestDialog() != prompt);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, dear.body.getVisibility());
    }

    @Test
    public void pictureArticlePagesItsPicturesAndALongPressSavesOne() throws Exception {
        // The picture screen takes the article id from the same "id" extra; c4 is a type 2 article
        // with two image paths.
        PicArticleViewActivity activity = Robolectric.buildActivity(PicArticleViewActivity.class, new Intent().putExtra("id", "c4")).setup().get();
        waitUntil(() -> activity.picPager != null && activity.picPager.getChildCount() > 0);
        // One page per image path in the stubbed article.
        assertEquals(2, activity.picPager.getAdapter().getCount());
        // the stub serves no picture files, so the page is given the decoded picture it shows
        ((android.widget.ImageView) activity.picPager.getChildAt(0)).setImageBitmap(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        activity.picPager.getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press menu is the save action.
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals(activity.getString(CommonStringRes.imageSaved), ShadowToast.getTextOfLatestToast());
        // Exactly one file in the gallery folder shows the shown picture was written once.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Northwind").list().length);
    }

    /** A page still showing its placeholder has no picture to save: no file is left and no success is told. */
    @Test
    public void aLongPressOnAPlaceholderSavesNothing() throws Exception {
        PicArticleViewActivity activity = Robolectric.buildActivity(PicArticleViewActivity.class, new Intent().putExtra("id", "c4")).setup().get();
        waitUntil(() -> activity.picPager != null && activity.picPager.getChildCount() > 0);
        // No bitmap is set here, so the first page still holds its placeholder when it is
        // long-pressed.
        activity.picPager.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "DCIM/Northwind").list().length);
    }

    /**
     * setup() runs the screen through create, start and resume. The article load is asynchronous,
     * so callers still wait on the screen's fields.
     */
    private static ArticleViewActivity open(String id) {
        return Robolectric.buildActivity(ArticleViewActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    private static void signIn() throws Exception {
        // A one-element array lets the callback hand the parsed account back to this method.
        final JSONObject[] account = new JSONObject[1];
        // Logs in through the real client against the stub's POST /login, which returns the id,
        // session token and points.
        AccountApiClient.getInstance().login("13800000001", "secret", null, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    account[0] = new JSONObject(body.string());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
        waitUntil(() -> account[0] != null);
        Context context = RuntimeEnvironment.getApplication();
        // Saving the reply makes AccountManager treat the app as signed in for the screens opened
        // after this call.
        AccountManager.getInstance().saveAccount(context, account[0]);
    }

    /**
     * Polls up to 500 times, about five seconds. Each round idles the main looper so callbacks
     * posted from network threads run, then sleeps 10 ms. The final assertion fails the test if
     * the condition never became true.
     */
    private static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
