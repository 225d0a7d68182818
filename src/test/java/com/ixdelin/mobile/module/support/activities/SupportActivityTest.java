package com.ixdelin.mobile.module.support.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubServer;

/** A mall's support link opens the list of that mall's customer-service agents. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"GET /bbc/customerServices\": {\"results\": [{\"objectId\": \"s1\", \"name\": \"Ann\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mallSupportLinkListsTheMallsAgents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ixdelin.cn/mall/7/support"))).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), main.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("7", next.getStringExtra("mallId"));

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Ann", list.getAdapter().getItem(0));
        assertEquals("7", SupportActivity.mallId);
    }
}
