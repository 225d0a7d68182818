/*
 * A Robolectric test that signs in against a StubServer, follows the member feed link through
 * UrlRouter2 and checks the UserHomeActivity it opens. It checks the header filled from /feedUser,
 * the post list from /userPostList and the intent the counts line starts. stop() stops the server
 * and clears the FeedApiClient singleton so the next test builds a fresh one.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.util.UrlRouter2;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The member's feed link opens their home: name, post and fan counts, their posts; the fans open their list. */
    @Test
    public void memberFeedLinkShowsTheHome() throws Exception {
        // The /login answer's id u1 is what the home then asks for in /feedUser/u1 and
        // /userPostList/u1, so the screen must use the signed-in id rather than the numeric id in
        // the /feedUser body.
        api = new StubServer("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"token-u1\"},"
                + " \"GET /feedUser/u1\": {\"id\": 1, \"nickName\": \"Ann\", \"posts\": 2, \"fans\": 4},"
                + " \"GET /userPostList/u1\": {\"results\": [{\"objectId\": \"p1\", \"type\": 1, \"title\": \"Tea\"}, {\"objectId\": \"p2\", \"type\": 2, \"title\": \"Rain\"}]}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A plain Activity is only the context the router starts from; its shadow records the
        // started intent.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter2.openUrl(start, "http://localhost/maxh5/member/feed");
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        // Both conditions must hold together, since the list and the header come from separate
        // requests.
        assertTrue(AccountTestSupport.waitFor(() -> home.adapter.getItemCount() == 2 && "Ann".contentEquals(home.name.getText())));
        // The text joins posts 2 and fans 4 from /feedUser, with two spaces between the parts.
        assertEquals("2 posts  4 followers", home.counts.getText().toString());
        home.counts.performClick();
        Intent fans = shadowOf(home).getNextStartedActivity();
        assertEquals("u1", fans.getStringExtra("member_id"));
        // The default of true makes a missing extra fail as well, so the extra must be present and
        // false.
        assertFalse(fans.getBooleanExtra("follow", true));
    }
}
