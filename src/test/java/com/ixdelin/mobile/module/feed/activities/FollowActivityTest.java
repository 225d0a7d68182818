/*
 * Robolectric tests of the follow list screen. Each test starts a StubServer with JSON answers
 * keyed by method and path, points CommonLibApp.API_BASE_URL at it and clears the FeedApiClient
 * singleton before building the screen. The list is the content view's first child, and the main
 * looper is polled until rows appear. stop() then undoes the shared state: the server, any
 * signed-in account and the client singleton.
 */
package com.ixdelin.mobile.module.feed.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.resources.ids.ViewIds;
import app.util.AccountManager;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        api.stop();
        // Signing out here keeps the account saved by ownRowHasNoFollowButton out of later tests.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        // Nulling the private static instance field makes the next FeedApiClient use build a new
        // client, so none built during this test carries into the next one.
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The fans link (as the web bridge sends it) lists the member's fans. */
    @Test
    public void fansLinkListsTheFans() throws Exception {
        api = new StubServer("{\"GET /memberFanList/7\": {\"results\": [{\"id\": 8, \"nickName\": \"Ann\", \"fans\": 3}, {\"id\": 9, \"nickName\": \"Bo\"}]},"
                + " \"GET /memberFollowList/7\": {\"results\": []}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Intent intent = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.feed.user.follow"))
                .putExtra("follow", false).putExtra("member_id", "7");
        // Resolving through the package manager checks that the goto action with this appmaker URI
        // maps to FollowActivity, not only that the class can be built.
        assertEquals(FollowActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
        // until both rows are laid out; the loop never fails by itself, the asserts below do.
        for (int i = 0; i < 300 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getChildCount());
        // Ann comes first in the answer, so the first row must show her nickname.
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(ViewIds.followNickname)).getText().toString());
    }

    /** A member signed in before the app started finds no follow button on their own row. */
    @Test
    public void ownRowHasNoFollowButton() throws Exception {
        api = new StubServer("{\"GET /memberFanList/7\": {\"results\": [{\"id\": 8, \"nickName\": \"Ann\"}, {\"id\": 9, \"nickName\": \"Bo\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The saved id is the string "8" while the list sends the number 8, so the row check has
        // to treat both forms as the same member.
        AccountManager.getInstance().saveAccount(RuntimeEnvironment.getApplication(), new JSONObject().put("id", "8"));
        // a new start: the account is on disk and not yet read into memory
        Field manager = AccountManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // With no action or URI, Robolectric builds the activity from its class and only the
        // extras matter.
        Intent intent = new Intent().putExtra("follow", false).putExtra("member_id", "7");
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A holder at position 1 means both rows have been bound.
        AccountTestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Row 0 is member 8, the signed-in one; row 1 is member 9.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.followButton).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.followButton).getVisibility());
    }
}
