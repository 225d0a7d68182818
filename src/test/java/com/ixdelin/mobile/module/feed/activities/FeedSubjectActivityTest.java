/*
 * Opens a subject from its web link and checks its two lists, posts and members, and the member
 * search, against a stub backend. The link goes through UrlRouter2 from a bare activity. The
 * intent it starts is resolved and used to build the subject screen. Each search gets its answer
 * from a stub route for its exact query string.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.resources.ids.ViewIds;
import app.util.UrlRouter2;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedSubjectActivityTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        AccountTestSupport.stopServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A subject link lists the subject's posts and members; its search box narrows the members, and a search that finds none says so. */
    @Test
    public void subjectLinkListsAndSearches() throws Exception {
        // Member search path for subject s1, with %s as the nickname pattern. The escaped quotes
        // keep it valid inside the stub's JSON, and the Bo and Zed answers are keyed by this path
        // with the name filled in.
        String where = "/memberList?where={\\\"nickName\\\":{\\\"$regex\\\":\\\"%s\\\"},\\\"$and\\\":[{\\\"subjectId\\\":{\\\"$regex\\\":\\\"s1\\\"}}]}&skip=0&limit=1000&order=";
        api = new StubServer("{\"GET /postList\": {\"results\": [{\"objectId\": \"p1\", \"type\": 1, \"content\": \"Apple tart\"}, {\"objectId\": \"p2\", \"type\": 1, \"content\": \"Pear jam\"}]},"
                + " \"GET /memberList\": {\"results\": [{\"id\": 7, \"nickName\": \"Lin\"}, {\"id\": 8, \"nickName\": \"Bo\"}]},"
                + " \"GET " + String.format(where, "Bo") + "\": {\"results\": [{\"id\": 8, \"nickName\": \"Bo\"}]},"
                + " \"GET " + String.format(where, "Zed") + "\": {\"results\": []}}");
        AccountTestSupport.useServer(api);
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // A bare activity serves as the place openUrl starts from, so the intent it starts can be
        // captured.
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter2.openUrl(start, "https://www.test.com/maxh5/feed/subject/s1");
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Resolving through the package manager checks that the link's intent reaches the subject
        // screen.
        assertEquals(FeedSubjectActivity.class.getName(), start.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        FeedSubjectActivity subject = Robolectric.buildActivity(FeedSubjectActivity.class, intent).setup().visible().get();
        RecyclerView posts = subject.posts.getView().findViewById(ViewIds.list_view);
        RecyclerView members = subject.members.getView().findViewById(ViewIds.list_view);
        // Its result is not asserted; the labelled checks below report which list fell short.
        AccountTestSupport.waitFor(() -> posts.getAdapter().getItemCount() == 2 && members.getAdapter().getItemCount() == 2);
        assertEquals("posts", 2, posts.getAdapter().getItemCount());
        assertEquals("members", 2, members.getAdapter().getItemCount());
        subject.search("Bo");
        assertTrue(AccountTestSupport.waitFor(() -> members.getAdapter().getItemCount() == 1));
        View empty = subject.members.getView().findViewById(ViewIds.empty_view);
        // A search that finds someone keeps the empty view hidden.
        assertEquals(View.GONE, empty.getVisibility());
        subject.search("Zed");
        assertTrue(AccountTestSupport.waitFor(() -> members.getAdapter().getItemCount() == 0));
        // A search that finds no one shows the empty view with its text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Nothing found", ((TextView) subject.members.getView().findViewById(ViewIds.empty_text)).getText().toString());
    }
}
