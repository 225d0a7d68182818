/*
 * Builds FeedTabsFragment against a stub server whose setting turns recommendations on and which
 * lists two subjects and two followed posts. It checks the pager's page count, the last page's
 * title, the starting page and the scrollable tab mode. It then moves to page 2, a
 * FeedCareFragment, and polls until its list shows both posts, reading the first post's like
 * count. The feed client's static singleton is nulled before building, so it reads the new base
 * URL, and nulled again after the test.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.adapter2.FragmentTabAdapter;
import app.resources.ids.ViewIds;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

/**
 * The feed tab shows the latest feed, the recommended feed when the setting asks for it,
 * the followed members' and the nearby feeds, then one tab per subject, opening on the recommended one.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabsFragmentTest {
    private StubServer api;

    @After
    public void stop() throws Exception {
        api.stop();
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void tabsFollowTheSettingAndSubjects() throws Exception {
        // With feedShowRecommend at 1 there are four fixed pages plus Travel and Food, 4 + 2 = 6,
        // which puts Food at index 5 and the recommended page at index 1.
        api = new StubServer("{\"GET /feedSetting\": {\"feedShowRecommend\": 1},"
                + " \"GET /subjectList\": {\"results\": [{\"objectId\": \"s1\", \"name\": \"Travel\"}, {\"objectId\": \"s2\", \"name\": \"Food\"}]},"
                + " \"GET /carePostList\": {\"results\": [{\"objectId\": \"c1\", \"type\": 3, \"content\": \"Tea at noon\", \"likeCount\": 5},"
                + " {\"objectId\": \"c2\", \"type\": 3, \"content\": \"Rain again\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedTabsFragment feed = new FeedTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ViewPager pager = feed.getView().findViewById(ViewIds.view_pager);
        // Up to 300 rounds, because the page count only reaches six after the setting and the
        // subjects arrive.
        for (int i = 0; i < 300 && pager.getAdapter().getCount() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Food", String.valueOf(pager.getAdapter().getPageTitle(5)));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) feed.getView().findViewById(ViewIds.tab_layout)).getTabMode());
        pager.setCurrentItem(2);
        RecyclerView care = null;
        for (int i = 0; i < 300 && (care == null || care.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // getItem(2) and its view are read again each round, since the fragment's view may not
            // exist in the first rounds.
            care = ((FeedCareFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(2)).getView().findViewById(ViewIds.recycler_view);
        }
        assertEquals(2, care.getChildCount());
        View first = care.getChildAt(0);
        // c1's likeCount of 5 shows as text in the first row's like control; c2 has no likeCount.
        assertEquals("5", ((TextView) first.findViewById(ViewIds.feed_like).findViewById(ViewIds.feed_count_text)).getText().toString());
    }
}
