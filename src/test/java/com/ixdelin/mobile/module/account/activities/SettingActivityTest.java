/*
 * Robolectric tests for the member settings and profile screens against a stub backend shared by
 * the class. Every test begins with a sign-in through the stub's login reply. openSettings reaches
 * the settings screen the way the app does, through UrlRouter2 and the resolved intent. Request
 * bodies are read back from the stub after each action and checked field by field. The
 * session-ending test signs in again halfway, because signing out leaves the shared AccountManager
 * signed out.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.util.AccountManager;
import app.util.UrlRouter2;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.StubServer;

/**
 * From the member's settings and profile links, signed in through the app's login
 * call: a password change goes to the server with the SMS code, and signing out or deleting the
 * account (once confirmed) ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Static so the class-level setup and teardown can share one instance.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The login reply carries a phone, and the password and phone-change requests are expected
        // to include it.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"phone\": \"13800000007\"},"
                + "\"POST /logout\": {}, \"POST /accountDel/u7\": {}, \"PUT /user/u7\": {}, \"PUT /resetPhone\": {},"
                + "\"GET /cancellationClause\": {\"lawAlias\": \"Clause\", \"content\": \"<p>Clause text</p>\"}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    /**
     * Runs before each test so every test starts signed in, whatever the previous test left
     * behind.
     */
    @Before
    public void signIn() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Routes the setting link from a bare caller and requires openUrl to report true. It checks
     * that the started intent resolves to SettingActivity, then builds the screen from that same
     * intent.
     */
    private static SettingActivity openSettings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter2.openUrl(caller, "maxh5/member/setting"));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        return Robolectric.buildActivity(SettingActivity.class, route).setup().get();
    }

    @Test
    public void passwordChangeIsSentWithTheCode() throws Exception {
        SettingActivity screen = openSettings();
        ((EditText) screen.findViewById(R.id.account_login_code)).setText("4321");
        ((EditText) screen.findViewById(R.id.account_setting_old_password)).setText("secret");
        ((EditText) screen.findViewById(R.id.account_login_password)).setText("secret2");
        screen.findViewById(R.id.account_setting_change_password).performClick();
        // Any toast is taken as the sign that the password request has been answered.
        assertTrue(AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        // The body read back must hold the login phone together with the entered code, the old
        // password and the new password.
        String sent = new String(new java.net.URL(server.baseUrl() + "resetPwd").openStream().readAllBytes(), "UTF-8");
        assertTrue(sent, sent.contains("\"phone\":\"13800000007\"") && sent.contains("\"code\":\"4321\"")
                && sent.contains("\"originalPassword\":\"secret\"") && sent.contains("\"password\":\"secret2\""));
        // A password change leaves the settings screen open, unlike signing out.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void profileLinkSavesTheProfileAndChangesThePhone() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UrlRouter2.openUrl(caller, "maxh5/member/profile"));
        Intent route = shadowOf(caller).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), caller.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, route).setup().get();
        ((EditText) screen.findViewById(R.id.account_profile_nickname)).setText("Ann");
        screen.findViewById(R.id.account_profile_save).performClick();
        ((EditText) screen.findViewById(R.id.account_login_code)).setText("1111");
        ((EditText) screen.findViewById(R.id.account_profile_new_phone)).setText("13900000001");
        ((EditText) screen.findViewById(R.id.account_profile_new_code)).setText("2222");
        screen.findViewById(R.id.account_profile_change_phone).performClick();
        // Loading the cancellation clause is a server request, so the started WebViewActivity is
        // polled for before it is taken.
        screen.findViewById(R.id.account_profile_cancellation).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent clause = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), clause.getComponent().getClassName());
        // lawAlias becomes the page title and content becomes its body.
        assertEquals("Clause", clause.getStringExtra("intent_key_title"));
        assertEquals("<p>Clause text</p>", clause.getStringExtra("intent_key_content"));
        String saved = new String(new java.net.URL(server.baseUrl() + "user/u7").openStream().readAllBytes(), "UTF-8");
        // The saved profile holds the new nickname and no sex key, so fields the member left
        // untouched are not sent.
        assertTrue(saved, saved.contains("\"nickName\":\"Ann\"") && !saved.contains("sex"));
        String phone = new String(new java.net.URL(server.baseUrl() + "resetPhone").openStream().readAllBytes(), "UTF-8");
        // The phone change pairs the original phone from the login reply with the new phone and
        // its code.
        assertTrue(phone, phone.contains("\"originalPhone\":\"13800000007\"") && phone.contains("\"newPhone\":\"13900000001\"")
                && phone.contains("\"newCode\":\"2222\""));
    }

    @Test
    public void signingOutOrDeletingEndsTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        SettingActivity screen = openSettings();
        screen.findViewById(R.id.account_setting_logout).performClick();
        assertTrue(AccountTestSupport.waitFor(screen::isFinishing));
        // needLogin turns true once signing out has cleared the session.
        assertTrue(AccountManager.getInstance().needLogin(context));

        AccountTestSupport.signIn(context);
        // Built directly, without the router, only to reach the delete button.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.account_setting_delete).performClick();
        assertFalse(AccountManager.getInstance().needLogin(context)); // nothing happens before the confirmation
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingActivity deleting = screen;
        // The positive dialog button sends the deletion; the screen finishes and the session is
        // gone.
        assertTrue(AccountTestSupport.waitFor(deleting::isFinishing));
        assertTrue(AccountManager.getInstance().needLogin(context));
    }
}
