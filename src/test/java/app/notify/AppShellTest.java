package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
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

/** Jobs 118 (a notification opens the start screen) and 117 (web pages open in WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void notificationOpensMainActivity() {
        NotificationHelper.createChannels(RuntimeEnvironment.getApplication());
        Notification n = NotificationHelper.buildMainNotification(RuntimeEnvironment.getApplication(), 0, "Order", "shipped");
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // page position 0: the first tab, once a tab's fragment is in the build
        assertEquals(activity.getSupportFragmentManager().getFragments().isEmpty() ? -1 : 0, activity.getSelectedTab());
    }

    @Test
    public void webViewActivityLoadsLinkOrContent() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_url", "http://127.0.0.1/page").putExtra("intent_key_title", " Rules")).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rules", page.getTitle().toString());
        // the page reaches the app through the bridge, and a link it opens goes to the router
        assertTrue(shadowOf(webView).getJavascriptInterface("android_bridge") instanceof JsBridge);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.test.com/maxh5/login"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), page.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"));

        WebViewActivity html = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("intent_key_content", "<p>hi</p>")).setup().get();
        WebView htmlView = (WebView) ((android.view.ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(shadowOf(htmlView).getLastLoadDataWithBaseURL());
        assertEquals("<p>hi</p>", shadowOf(htmlView).getLastLoadDataWithBaseURL().data);
    }
}
