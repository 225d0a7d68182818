/*
 * Drives the chat screen under Robolectric against a local stub server. Each test first signs in
 * through the real login screen, then opens a chat with member Ann (id u9) and checks how sent
 * messages, red packet events and product links become list rows. The stub answers login and two
 * red packet lookups: rp1 with status 1 and two receivers, and rp2 with status 4, which the dialog
 * test expects to read as all taken. Setup clears the cached account and IM client singletons by
 * reflection so they are rebuilt against this run's server URL. Teardown signs out, stops the
 * server and clears the account client again.
 */
package com.ixdelin.mobile.module.im.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.im.models.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.account.AccountApiClient;
import app.util.AccountManager;
import stub.backend.StubServer;

/**
 * In a conversation, a sent message comes back through the IM transport as my row, and
 * an opened red packet is announced as a system row.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Made fresh in setup and stopped in signOut; its base URL is published through a system
     * property before any client is rebuilt.
     */
    private StubServer server;
    /**
     * The chat screen under test, opened with Ann as the conversation partner.
     */
    private ChatActivity chat;

    @Before
    public void signInAndOpenChat() throws Exception {
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"phone\": \"13800000007\"},"
                + " \"GET /redPacket/rp1\": {\"redPacketInfo\": {\"objectId\": \"rp1\", \"status\": 1}, \"receives\": [{\"receiverName\": \"Bob\", \"receiveIntegral\": 5}, {\"receiverName\": \"Cy\", \"receiveIntegral\": 3}]},"
                + " \"GET /redPacket/rp2\": {\"redPacketInfo\": {\"objectId\": \"rp2\", \"status\": 4}}, \"POST /redPacket/open\": {\"code\": 1}}");
        // Must come before the client resets and the login, so the rebuilt clients see this
        // server's URL when they are first made.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetAccountClient();
        // Clears the IM client's static singleton by reflection so its next use builds one for
        // this server, not one left from a previous test.
        Field im = app.im.ImApiClient.class.getDeclaredField("instance");
        im.setAccessible(true);
        im.set(null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_login_phone)).setText("13800000007");
        ((EditText) login.findViewById(R.id.account_login_password)).setText("secret");
        login.findViewById(R.id.account_login_submit).performClick();
        // Pumps the main looper in 10 ms steps until the login screen finishes, for at most 500
        // rounds (about five seconds). The sleep gives the stub server's answer time to arrive
        // before the looper is drained again.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Ann is the friend the chat is opened with. Her id u9 is also the sender id the friend
        // message tests pass in.
        Member ann = new Member();
        ann.setId("u9");
        ann.setNickName("Ann");
        Context context = RuntimeEnvironment.getApplication();
        // The member travels to the chat screen as the "member" extra.
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context, ChatActivity.class).putExtra("member", ann)).setup().get();
    }

    @After
    public void signOut() throws Exception {
        // Signs out before stopping the server so the next test starts signed out.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
        server.stop();
        resetAccountClient();
    }

    /** The client keeps the server it was made for, so each test run makes its own. */
    private static void resetAccountClient() throws Exception {
        // Clears the account client's static sInstance by reflection. If it stayed set, it would
        // keep the base URL of a stopped server.
        Field f = AccountApiClient.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void sentMessageComesBackAsMyRow() {
        // Types a message and taps the third child of the input's parent, which the test treats as
        // the send button. One idle pass then lets the message reach the list.
        chat.input.setText("hello");
        ((android.view.ViewGroup) chat.input.getParent()).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one row holds the sent text, with view type 20, the type this test expects for
        // the user's own row, and the input is emptied afterwards.
        assertEquals(1, chat.messages.size());
        assertEquals("hello", chat.messages.get(0).getContent());
        assertEquals(20, chat.adapter.getItemViewType(0));
        assertEquals("", chat.input.getText().toString());
    }

    @Test
    public void openedRedPacketIsAnnouncedAsSystemRow() {
        // Feeds the red packet event string straight to the handler; it names packet rp1 and the
        // action get.
        chat.onRedPacketGet("redpacketmessage:rp1:get");
        shadowOf(Looper.getMainLooper()).idle();
        // View type 50 is the system row, and it is stored as the user's own message. Its text
        // must contain Ann's nickname and no literal "null".
        assertEquals(50, chat.adapter.getItemViewType(0));
        assertTrue(chat.messages.get(0).isMe());
        String row = ((android.widget.TextView) chat.list.getChildAt(0).findViewById(com.ixdelin.mobile.appmaker.R.id.im_red_packet_sys_message_text)).getText().toString();
        assertTrue(row, row.contains("Ann") && !row.contains("null"));
    }

    @Test
    public void productLinkInAMessageOpensTheProduct() {
        // Builds a product link on the app's share URL with product id 42 and delivers it inside a
        // friend message from u9 with timestamp 1.
        String link = app.util.ShareHelper.getShareUrl(chat) + "/mall/product/42";
        chat.onFriendMessage("u9", "u9", "look " + link, 1L);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView text = chat.list.getChildAt(0).findViewById(com.ixdelin.mobile.appmaker.R.id.im_content_text);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        // Exactly one ProductLinkSpan covers the shown text, so the link is made into a product
        // span once, not twice.
        assertEquals(1, shown.getSpans(0, shown.length(), app.util.ProductLinkSpan.class).length);
    }

    /** A tap on the product link reaches the product span, not the browser's link span. */
    @Test
    public void tapOnProductLinkReachesTheProductSpan() {
        String link = app.util.ShareHelper.getShareUrl(chat) + "/mall/product/42";
        chat.onFriendMessage("u9", "u9", "look " + link, 1L);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView text = chat.list.getChildAt(0).findViewById(com.ixdelin.mobile.appmaker.R.id.im_content_text);
        android.text.Spanned shown = (android.text.Spanned) text.getText();
        // One character into the link, so the span lookup lands inside it and not on its first
        // boundary.
        int at = shown.toString().indexOf(link) + 1;
        // LinkMovementMethod runs the first clickable span under the tap
        assertTrue(shown.getSpans(at, at, android.text.style.ClickableSpan.class)[0] instanceof app.util.ProductLinkSpan);
    }

    /**
     * A friend's red packet row opens the packet's dialog; one all taken says so and
     * can't be opened, one that opens is announced and shows who received how much.
     */
    @Test
    public void friendsRedPacketOpensAndListsReceivers() throws Exception {
        // rp2 comes first and rp1 second, so list row 0 is the packet the stub reports with status
        // 4 and row 1 is the one with two receivers.
        chat.onFriendMessage("u9", "u9", "redpacketmessage:rp2:send:Gone", 1L);
        chat.onFriendMessage("u9", "u9", "redpacketmessage:rp1:send:Happy new year", 2L);
        shadowOf(Looper.getMainLooper()).idle();
        chat.list.getChildAt(0).findViewById(R.id.im_red_packet_cell_layout).performClick();
        // The dialog appears only after the packet lookup answers, so the test waits for it.
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // For rp2 the dialog shows the "finished" text and hides the open button, so that packet
        // cannot be opened.
        assertEquals(chat.getString(R.string.im_redpacket_have_finished), ((android.widget.TextView) dialog.findViewById(R.id.im_content_text)).getText().toString());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.im_red_packet_open_text).getVisibility());
        // Tapping rp1 is expected to reuse the same dialog, whose open button turns visible once
        // rp1's lookup answers.
        chat.list.getChildAt(1).findViewById(R.id.im_red_packet_cell_layout).performClick();
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> dialog.findViewById(R.id.im_red_packet_open_text).getVisibility() == android.view.View.VISIBLE);
        dialog.findViewById(R.id.im_red_packet_open_text).performClick();
        // Opening should end in a started activity; the test waits until one is recorded, then
        // reads it.
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals("rp1", detail.getStringExtra("redPacketId"));
        // The detail screen is built from the captured intent and should load rp1's two receivers,
        // Bob with 5 and Cy with 3, into its adapter.
        RedPacketDetailActivity receivers = Robolectric.buildActivity(RedPacketDetailActivity.class, detail).setup().get();
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> receivers.receives.size() == 2);
        assertEquals(2, receivers.adapter.getCount());
    }
}
