package com.ixdelin.mobile.module.feed.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.resources.ids.ViewIds;
import feed.api.FeedApiClient;
import stub.backend.StubServer;

/**
 * Job 88: the feed tab shows the latest feed, the recommended feed when the setting asks for it,
 * then one tab per subject, opening on the recommended one.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedNewFragmentTest {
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
        api = new StubServer("{\"GET /feedSetting\": {\"feedShowRecommend\": 1},"
                + " \"GET /subjectList\": {\"results\": [{\"objectId\": \"s1\", \"name\": \"Travel\"}, {\"objectId\": \"s2\", \"name\": \"Food\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, api.baseUrl());
        Field f = FeedApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedNewFragment feed = new FeedNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ViewPager pager = feed.getView().findViewById(ViewIds.view_pager);
        for (int i = 0; i < 300 && pager.getAdapter().getCount() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Food", String.valueOf(pager.getAdapter().getPageTitle(3)));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) feed.getView().findViewById(ViewIds.tab_layout)).getTabMode());
    }
}
