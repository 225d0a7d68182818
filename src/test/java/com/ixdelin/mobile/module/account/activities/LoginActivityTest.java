/*
 * Checks the login screen against a stub server that answers password login, register-or-login,
 * the WeChat token and user-info calls, and third-party login, each with its own user and session
 * token. The one-key flow is expected to fall back to the login route. Each sign-in path is
 * expected to finish the screen and store the token the server returned: s-7, s-9 or s-8. The
 * sign-in tests log out around each path, so AccountManager's shared state starts signed out every
 * time. A QQ tap without the app must leave nobody signed in.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util.AccountManager;
import app.util.OneKeyLoginManager;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * One-key login falls back to the login route, and a password login, registering
 * or a WeChat sign-in on this screen signs the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each sign-in answer carries a different user and token, so the stored token shows which
        // call signed the account in.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"phone\": \"13800000007\"},"
                + "\"POST /registerOrLogin\": {\"id\": \"u9\", \"sessionToken\": \"s-9\"},"
                + "\"GET /sns/oauth2/access_token\": {\"access_token\": \"wt\", \"openid\": \"o1\"},"
                + "\"GET /sns/userinfo\": {\"nickname\": \"Wei\"},"
                + "\"POST /thirdpartyLogin\": {\"id\": \"u8\", \"sessionToken\": \"s-8\"}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void oneKeyLoginFallsBackToThisScreenWhenTheCarrierIsUnavailable() {
        // Location, phone-state and storage permissions are granted to the application before the
        // one-key flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OneKeyLoginManager.getInstance(host).startLogin(true, true);
        // Idling the main looper runs whatever the one-key flow queued there, so its fallback
        // intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The fallback is a route URI whose host names the login screen, not an intent naming a
        // class.
        assertEquals("module.account.login", intent.getData().getHost());
    }

    @Test
    public void passwordLoginSavesTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Logging out first makes needLogin true, so the false read below can only come from this
        // login.
        AccountManager.getInstance().logout(context);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account_login_phone)).setText("13800000007");
        ((EditText) activity.findViewById(R.id.account_login_password)).setText("secret");
        activity.findViewById(R.id.account_login_submit).performClick();
        // Polls up to 500 times, 10 ms apart, for about five seconds. Each poll idles the main
        // looper so the login answer's callback can run on it.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance().needLogin(context));
        // s-7 is the token in the stub's POST /login answer.
        assertEquals("s-7", AccountManager.getInstance().getSessionToken(context));
        AccountManager.getInstance().logout(context);
    }

    @Test
    public void registeringOrWechatSavesTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager.getInstance().logout(context);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account_login_phone)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.account_login_code)).setText("1234");
        // Register sends the phone and code to /registerOrLogin, whose answer carries s-9.
        activity.findViewById(R.id.account_login_register).performClick();
        assertTrue(AccountTestSupport.waitFor(activity::isFinishing));
        assertEquals("s-9", AccountManager.getInstance().getSessionToken(context));
        // Reading the path back returns the recorded request, which must hold the phone and code
        // typed above.
        String sent = new String(new java.net.URL(server.baseUrl() + "registerOrLogin").openStream().readAllBytes(), "UTF-8");
        assertTrue(sent, sent.contains("\"phone\":\"13900000009\"") && sent.contains("\"code\":\"1234\""));
        AccountManager.getInstance().logout(context);

        // WeChat answers its sign-in code to WXEntryActivity; the login screen signs in with it when it shows again
        org.robolectric.android.controller.ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The screen is paused while WXEntryActivity receives the code, and the resume below is
        // what sets the sign-in going.
        login.pause();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = "wx-code";
        // onResp is called directly with a response that carries only a code.
        Robolectric.buildActivity(com.ixdelin.mobile.appmaker.wxapi.WXEntryActivity.class).setup().get().onResp(resp);
        login.resume();
        assertTrue(AccountTestSupport.waitFor(login.get()::isFinishing));
        assertEquals("s-8", AccountManager.getInstance().getSessionToken(context));
        String third = new String(new java.net.URL(server.baseUrl() + "thirdpartyLogin").openStream().readAllBytes(), "UTF-8");
        // The third-party login is expected to send type 2 and to combine openid o1 from the token
        // answer with nickname Wei from the user-info answer.
        assertTrue(third, third.contains("\"type\":2") && third.contains("\"openid\":\"o1\"") && third.contains("\"nickname\":\"Wei\""));
        AccountManager.getInstance().logout(context);

        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq.findViewById(R.id.account_login_qq).performClick(); // no QQ app: told so, nobody signed in
        assertEquals("QQ is not installed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // needLogin stays true because the account was logged out before the QQ tap.
        assertTrue(AccountManager.getInstance().needLogin(context));
    }
}
