/*
 * Drives the support flow end to end under Robolectric against a stub backend started once for the
 * class. The first test follows a mall deep link from MainActivity to SupportActivity and waits
 * for the agent list to load from the stub. It then signs in, clicks an agent and checks that
 * ChatActivity shows the agent's name, records a chat session and adds a sent message to its
 * history. The second test routes a chat intent for an agent the stub has no route for and expects
 * the failure toast.
 */
package com.ixdelin.mobile.module.support.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.AccountTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.StubServer;

/**
 * A mall's support link opens the list of that mall's customer-service agents; an agent opens
 * its chat, which opens the session and keeps the conversation; an unknown agent gets a plain message.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each key pairs an HTTP method and path with the JSON the stub returns; only agent s2 has
        // a detail route, which the second test relies on.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /bbc/customerServices\": {\"results\": [{\"objectId\": \"s1\", \"name\": \"Ann\"}, {\"objectId\": \"s2\", \"name\": \"Bob\"}]},"
                + "\"GET /bbc/customerServices/s2\": {\"objectId\": \"s2\", \"name\": \"Bob\"}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void mallSupportLinkListsTheMallsAgents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ixdelin.cn/mall/7/support"))).setup().get();
        // MainActivity does not show the link itself but starts another activity, resolved here by
        // component name, carrying the mall id 7 taken from the path /mall/7/support.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), main.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("7", next.getStringExtra("mallId"));

        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0);
        // The list loads asynchronously, so this polls up to 500 times, idling the main looper and
        // sleeping 10 ms each time, about five seconds at most, until the adapter has rows.
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Ann", list.getAdapter().getItem(0));
        assertEquals("7", SupportActivity.mallId);

        // Signing in first gives the chat a user; the expected session body carries the stubbed
        // login id u7.
        AccountTestSupport.signIn(support);
        // Position 1 is the second stubbed agent, s2 named Bob.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(support).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(AccountTestSupport.waitFor(() -> "Bob".equals(String.valueOf(chat.getTitle()))));
        assertTrue(AccountTestSupport.waitFor(() -> "{\"userId\":\"u7\",\"serviceId\":\"s2\"}".equals(read(server.baseUrl() + "bbc/chatSessions"))));
        // The chat layout is read by child index: 0 is the history list, 1 the input field, 2 the
        // send button.
        android.view.ViewGroup box = (android.view.ViewGroup) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) box.getChildAt(1)).setText("Where is my order?");
        box.getChildAt(2).performClick();
        androidx.recyclerview.widget.RecyclerView history = (androidx.recyclerview.widget.RecyclerView) box.getChildAt(0);
        assertTrue(AccountTestSupport.waitFor(() -> history.getAdapter().getItemCount() == 1));
    }

    @Test
    public void unknownAgentGetsAPlainMessage() {
        // The stub has no detail route for "nobody", so opening this agent fails.
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.support.chat")).putExtra("user_id", "nobody");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals(ChatActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        Robolectric.buildActivity(ChatActivity.class, route).setup();
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(com.ixdelin.mobile.module.common.R.string.openServiceFailed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static String read(String url) {
        try {
            return new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            // Returning null on an I/O error keeps the waitFor condition false, so polling
            // continues instead of throwing.
            return null;
        }
    }
}
