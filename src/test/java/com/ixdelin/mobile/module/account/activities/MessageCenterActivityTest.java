/*
 * Robolectric tests that open the message screens through their goto routes, using one stub
 * backend shared across the class. Each test signs in, polls until the stub's replies fill a list,
 * lays the list out by hand so its rows exist, then clicks a row and checks the intent that was
 * started. The outer message-centre list holds nested lists, which the section helper finds by
 * position. The read helper fetches what the screen sent to mark messages read.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.support.activities.ChatActivity;

import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.activities.OrderExpressMessageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * From its routes: the message centre lists the shops' messages and the agents, and an agent
 * opens the chat; the notice link lists the member's order messages, one opens its order, and the
 * unread ones are marked read; an after-sale message lists the order's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    /**
     * Static so it can be started and stopped once for the whole class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // mallInfoByService feeds the shop section and customerServices feeds the agent section.
        // The two messages differ in messageType, 1 and 3, and they lead to different screens.
        // saleServiceProgress is keyed by u7, the id from the login reply, and holds two requests.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /customerServices\": {\"count\": 1, \"results\": [{\"objectId\": \"cs1\", \"name\": \"Help desk\", \"description\": \"Ask us\", \"lastMessageTs\": 1000}]},"
                + "\"GET /messages\": {\"count\": 2, \"results\": [{\"message\": \"Your order has shipped\", \"content\": \"Green tea\", \"mallName\": \"Tea shop\","
                + " \"createdAt\": \"2026-12-15T10:00:00.000\", \"messageType\": 1, \"orderId\": \"101\", \"platform\": \"B2C\"},"
                + " {\"message\": \"Your return is handled\", \"messageType\": 3, \"orderId\": \"101\", \"platform\": \"B2C\"}]},"
                + "\"GET /saleServiceProgress/u7\": {\"count\": 2, \"results\": [{\"applyNumber\": \"S1\", \"applyProgress\": 2, \"billNum\": \"B101\", \"itemId\": 1, \"items\": [{\"title\": \"Green tea\"}]},"
                + " {\"applyNumber\": \"S2\", \"applyProgress\": 1, \"billNum\": \"B101\", \"itemId\": 2, \"items\": [{\"title\": \"Black tea\"}]}]},"
                + "\"POST /mallInfoByService\": [{\"mallId\": \"m1\", \"name\": \"Tea shop\", \"message\": \"Shipped\", \"time\": 1000}]}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void showsShopMessagesAndOpensTheAgentsChat() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.center"))
                .putExtra("INTENT_KEY_IS_BBC", true);
        assertEquals(MessageCenterActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class, route).setup().get();
        RecyclerView sections = screen.findViewById(R.id.account_list);
        // The shop and agent lists are nested RecyclerViews inside rows of the outer list, so this
        // polls until row 0 is bound and has an adapter, since its data arrives after setup.
        assertTrue(AccountTestSupport.waitFor(() -> section(sections, 0) != null && section(sections, 0).getAdapter() != null));
        RecyclerView malls = section(sections, 0);
        RecyclerView services = section(sections, 1);
        // Rows exist only after a measure and layout, so each list is given a 1080 by 1920 frame
        // before getChildAt is used.
        malls.measure(0, 0);
        malls.layout(0, 0, 1080, 1920);
        // The shop row shows the reply's message field; the agent row below shows its description.
        assertEquals("Shipped", ((TextView) malls.getChildAt(0).findViewById(R.id.item_content)).getText().toString());
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1920);
        assertEquals("Ask us", ((TextView) services.getChildAt(0).findViewById(R.id.item_content)).getText().toString());
        services.getChildAt(0).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the agent's objectId as user_id.
        assertEquals("cs1", chat.getStringExtra("user_id"));
    }

    @Test
    public void noticeLinkListsOrderMessagesThatOpenTheirOrder() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.notice")).putExtra("unread_count", 1);
        assertEquals(OrderExpressMessageActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        OrderExpressMessageActivity screen = Robolectric.buildActivity(OrderExpressMessageActivity.class, route).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Polls until both entries from the messages reply are in the adapter.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Your order has shipped", ((TextView) list.getChildAt(0).findViewById(R.id.messageText)).getText().toString());
        list.getChildAt(0).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The message's orderId, 101, becomes the id extra of the order screen.
        assertEquals("101", order.getStringExtra("id"));
        // Opening the message makes the screen send a read marker, and the test polls until the
        // stub returns exactly this body.
        assertTrue(AccountTestSupport.waitFor(() -> read().equals("{\"types\":[4]}")));
    }

    @Test
    public void afterSaleMessageListsTheOrdersRequests() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent notices = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.message.notice"));
        OrderExpressMessageActivity messages = Robolectric.buildActivity(OrderExpressMessageActivity.class, notices).setup().get();
        RecyclerView messageList = messages.findViewById(R.id.recyclerView);
        assertTrue(AccountTestSupport.waitFor(() -> messageList.getAdapter().getItemCount() == 2));
        messageList.measure(0, 0);
        messageList.layout(0, 0, 1080, 1920);
        // The second message, messageType 3, starts an after-sale route instead of the order
        // detail, and the route is checked through resolveActivity.
        messageList.getChildAt(1).performClick();
        Intent route = shadowOf(messages).getNextStartedActivity();
        assertEquals(AfterSaleOrderProgressActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        AfterSaleOrderProgressActivity screen = Robolectric.buildActivity(AfterSaleOrderProgressActivity.class, route).setup().get();
        RecyclerView list = screen.findViewById(R.id.account_list);
        // Both requests from saleServiceProgress for u7 must load; clicking the second one opens
        // its detail screen.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        assertEquals(AfterSaleProgressDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns an empty string on IOException, so a waitFor predicate that uses it just stays false
     * and polling goes on instead of throwing.
     */
    private static String read() {
        try {
            return new String(new java.net.URL(server.baseUrl() + "messages/read").openStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /**
     * Lays the outer list out on every call so that newly bound rows can be found. It returns null
     * when the position has no holder yet or its nested list is not there, which lets waitFor
     * retry.
     */
    private static RecyclerView section(RecyclerView sections, int position) {
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = sections.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.recycler_view);
    }
}
