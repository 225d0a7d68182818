/*
 * Checks the app's entry points under Robolectric: notifications built by NotificationHelper, the
 * login screen's send-code flow and WebViewActivity. The notification tests either read the Intent
 * a PendingIntent wraps or send it and take the next started activity from the application shadow.
 * The send-code test runs a StubServer, answers the captcha through the page's JavaScript bridge,
 * and then reads back what the server received. The web tests call the WebViewClient and
 * WebChromeClient the activity installs, and check that the bridge is added or withheld depending
 * on the page's origin.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.webkit.WebView;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.web.JsBridge;

/** A notification opens the start screen, web pages open in WebViewActivity, and the captcha comes before the code. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void notificationOpensMainActivity() {
        // the start made the general and order channels
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // Channel ids are the package name followed by a two-character suffix, and both channels
        // must already exist before any notification is built.
        assertNotNull(manager.getNotificationChannel(RuntimeEnvironment.getApplication().getPackageName() + "07"));
        assertNotNull(manager.getNotificationChannel(RuntimeEnvironment.getApplication().getPackageName() + "10"));
        Notification n = NotificationHelper.buildMainNotification(RuntimeEnvironment.getApplication(), 0, "Order", "shipped");
        // getSavedIntent returns the Intent the PendingIntent wraps without sending it.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Launched with the notification's intent, MainActivity opens on its first tab.
        assertEquals(0, activity.getSelectedTab());
    }

    @Test
    public void anEarlierNotificationStillOpensTheAppAfterALaterOne() throws Exception {
        Notification first = NotificationHelper.buildMainNotification(RuntimeEnvironment.getApplication(), 0, "Order", "shipped");
        NotificationHelper.buildMainNotification(RuntimeEnvironment.getApplication(), 0, "Order", "delivered");
        // Building the second notification must not cancel the first one's PendingIntent, because
        // send() throws CanceledException on a cancelled one.
        first.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sendCodePassesTheCaptchaFirst() throws Exception {
        // send-code opens the slider captcha; only a passed one sends the code, with its result
        stub.backend.StubServer server = new stub.backend.StubServer("{\"POST /sendNewSms\": {}}");
        // The account module is pointed at this server, and the finally block stops the server
        // even when an assertion fails.
        com.ixdelin.mobile.module.account.AccountTestSupport.useServer(server);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((android.widget.EditText) login.findViewById(com.ixdelin.mobile.module.account.R.id.account_login_phone)).setText("13800000001");
            // Code 1 is a failed captcha and 0 a passed one, so the failure toast is checked in
            // the first round and only the second round may send.
            for (String code : new String[]{"1", "0"}) {
                login.findViewById(com.ixdelin.mobile.module.account.R.id.account_login_send_code).performClick();
                // Each click must open a new CaptchaDialog, which is then the latest dialog
                // Robolectric has recorded.
                android.app.Dialog captcha = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                assertTrue(captcha instanceof captcha.CaptchaDialog && captcha.isShowing());
                // The result reaches the app as the page would deliver it: through the bridge
                // registered on the captcha WebView under android_bridge, with sign, session,
                // scene and token fields.
                WebView page = captcha.findViewById(res.R.id.captcha_wv);
                ((JsBridge) shadowOf(page).getJavascriptInterface("android_bridge")).callbackAliCertificationResult(
                        "{\"data\": {\"code\": " + code + ", \"sign\": \"sg\", \"sessionId\": \"ss\", \"scene\": \"nc\", \"token\": \"tk\"}}");
                // Either result closes the dialog.
                assertFalse(captcha.isShowing());
                if (code.equals("1")) {
                    assertEquals("The verification page failed to load", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
            }
            String sent;
            // Polls up to 300 rounds for the success toast while the send request runs off the
            // main thread.
            for (int i = 0; i < 300 && !"Code sent".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // The \A delimiter makes next() return the whole response as one token.
            try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.baseUrl() + "sendNewSms").openStream()).useDelimiter("\\A")) {
                sent = in.next();
            }
            assertEquals("Code sent", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The posted body must carry the captcha's sign and token and the phone number typed
            // above; the body is passed as the message so that it shows on failure.
            assertTrue(sent, sent.contains("\"sign\":\"sg\"") && sent.contains("\"token\":\"tk\"") && sent.contains("13800000001"));
        } finally {
            com.ixdelin.mobile.module.account.AccountTestSupport.stopServer(server);
        }
    }

    @Test
    public void webViewActivityLoadsLinkOrContent() {
        // A URL extra loads that page, and a title extra becomes the screen title with its leading
        // space trimmed.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_url", "https://appmaker.h5.app.example/h5/page").putExtra("intent_key_title", " Rules")).setup().get();
        // The WebView is taken as the first child of the content frame rather than looked up by
        // id.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://appmaker.h5.app.example/h5/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rules", page.getTitle().toString());
        // the page reaches the app through the bridge, and a link it opens goes to the router
        assertTrue(shadowOf(webView).getJavascriptInterface("android_bridge") instanceof JsBridge);
        // A return of true means the client handled the link itself, here by starting an activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.test.com/maxh5/login"));
        Intent next = shadowOf(page).getNextStartedActivity();
        // resolveActivity maps the started Intent, which may be implicit, to the activity the
        // manifest declares for it.
        assertEquals(LoginActivity.class.getName(), page.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // A link to an unrelated address returns false, so the WebView loads it itself.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"));
        // an upload field of the page opens the image or video selector
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // With storage and camera permissions granted, each accept type must start its own
        // selector activity.
        for (String type : new String[]{"image/*", "video/*"}) {
            // The callback does nothing and createIntent returns null, so the accept type is the
            // only input the chooser has to decide by.
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, v -> { }, new android.webkit.WebChromeClient.FileChooserParams() {
                public String[] getAcceptTypes() { return new String[]{type}; }
                public int getMode() { return MODE_OPEN; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public Intent createIntent() { return null; }
            });
            String selector = shadowOf(page).getNextStartedActivity().getComponent().getShortClassName();
            // The short class name is passed as the message so that a wrong selector shows in the
            // failure.
            assertTrue(selector, selector.endsWith(type.startsWith("image") ? "MultiImageSelectorActivity" : "MultiVideoSelectorActivity"));
        }

        // A content extra instead of a URL loads the HTML through loadDataWithBaseURL.
        WebViewActivity html = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_content", "<p>hi</p>")).setup().get();
        WebView htmlView = (WebView) ((android.view.ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(shadowOf(htmlView).getLastLoadDataWithBaseURL());
        assertEquals("<p>hi</p>", shadowOf(htmlView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aPageFromAnotherOriginLoadsWithoutTheBridge() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_url", "https://pay.example.com/checkout")).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The bridge is checked right after setup, before any navigation has happened.
        assertNull(shadowOf(webView).getJavascriptInterface("android_bridge"));
        // a link from it back to the app's own page gives that page the bridge again
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://appmaker.h5.app.example/h5/paid"));
        assertTrue(shadowOf(webView).getJavascriptInterface("android_bridge") instanceof JsBridge);
    }

    @Test
    public void aPageAskingForTheLocationKeepsTheScreenOpen() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_content", "<p>hi</p>")).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((JsBridge) shadowOf(webView).getJavascriptInterface("android_bridge")).getLocation();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen must still not be finishing after the location request's posted work has run.
        assertFalse(page.isFinishing());
    }
}
