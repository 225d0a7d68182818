/*
 * Tests the replies screen while signed in. Before each test a StubServer is started with login,
 * reply list, article and delete routes, and the API base URL is pointed at it. The kept clients
 * are cleared and the real login call is made, with the main looper polled until its reply is
 * parsed. The reply is then saved through AccountManager, and each test ends with a logout and a
 * server stop. Tests find the reply ListView in the window and wait until its adapter holds a
 * given count before inspecting rows.
 */
package com.ixdelin.mobile.module.cms.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.account.AccountApiClient;
import app.ids2.ViewRes;
import app.util.AccountManager;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;
import stub.backend.StubServer;

/**
 * An article's replies, after signing in through the app's login call. The reader's own
 * reply offers delete and others' do not; deleting removes the row once the server agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // r1 is written by u1, the id the login returns, so it is the reader's own reply, while r2
        // belongs to u2. The delete route answers with an empty object. The article's model "news"
        // matches the reply path segment.
        server = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /reply/c1/news\": {\"results\": ["
                + "{\"id\": \"r1\", \"userId\": \"u1\", \"content\": \"mine\", \"createdAt\": 0},"
                + "{\"id\": \"r2\", \"userId\": \"u2\", \"content\": \"theirs\", \"createdAt\": 0}]},"
                + " \"GET /cms/c1\": {\"id\": \"c1\", \"title\": \"Hello\", \"model\": \"news\", \"valid\": true, \"end\": 4102444800000},"
                + " \"GET /delReply/r1\": {}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // the API clients keep the address of the first server they met
        for (Object[] client : new Object[][]{{AccountApiClient.class, "sInstance"}, {app.cms.CmsManager.class, "instance"}}) {
            java.lang.reflect.Field f = ((Class<?>) client[0]).getDeclaredField((String) client[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        final Context context = RuntimeEnvironment.getApplication();
        final JSONObject[] account = new JSONObject[1];
        // The one-element array carries the parsed login reply out of the callback; onFail leaves
        // it empty.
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
        // Polls up to 500 times, idling the main looper so the login callback runs, and sleeping
        // 10 ms between rounds.
        for (int i = 0; i < 500 && account[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AccountManager.getInstance().saveAccount(context, account[0]);
    }

    @After
    public void signOut() {
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    @Test
    public void ownReplyIsDeletableAndGoesAway() throws Exception {
        ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class,
                new Intent().putExtra("intent_key_cms_id_key", "c1").putExtra("intent_key_module_key", "news")).setup().get();
        ListView list = findList(activity.getWindow().getDecorView());
        waitFor(list, 2);
        // Passing no old view makes the adapter build fresh rows for positions 0 and 1, which hold
        // r1 and r2 in server order.
        View mine = list.getAdapter().getView(0, null, list);
        View theirs = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(ViewRes.replyDelete).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(ViewRes.replyDelete).getVisibility());
        mine.findViewById(ViewRes.replyDelete).performClick();
        // The row leaves only after the delete call returns, so the adapter count is polled down
        // to one.
        waitFor(list, 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void signedOutTheArticlesRepliesShowToo() throws Exception {
        // Logs out inside the test, undoing the sign-in from setup, so the replies are viewed as a
        // guest.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        ArticleViewActivity article = Robolectric.buildActivity(ArticleViewActivity.class, new Intent().putExtra("id", "c1")).setup().get();
        // The reply entry is clicked only after the article has loaded.
        for (int i = 0; i < 500 && article.cms == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        article.findViewById(ViewRes.replyEntry).performClick();
        // The reply screen is built from the intent the article started, so its ids and module
        // come from the article screen.
        ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        ListView list = findList(activity.getWindow().getDecorView());
        waitFor(list, 2);
        // r1 is the reader's own reply when signed in, yet here it has no delete button.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(ViewRes.replyDelete).getVisibility());
    }

    /**
     * Polls up to 500 times, idling the main looper so network callbacks can change the adapter,
     * then asserts the final count.
     */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    /**
     * Depth-first search in child order; it returns the first ListView met, or null when the tree
     * holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
