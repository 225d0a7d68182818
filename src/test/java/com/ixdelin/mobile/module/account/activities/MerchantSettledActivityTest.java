/*
 * Robolectric tests for the merchant sign-up wizard, run against one stub backend that is started
 * before the tests and stopped after them. The first test walks the wizard's four pager steps in
 * order. Each step's Next button has to move the pager on before the next step's fields are
 * filled. Values from every step build up in the activity's MerchantSettled model, and the final
 * post must carry fields from all four steps. The second test uses PicRecyclerView alone, removing
 * a picture while its upload is still running.
 */
package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.widget.PicRecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/** The sign-up wizard's phone step checks the code with the server and moves on; the shop step's business range is picked from the mall categories; the address and licence steps follow, and the form is sent once both sides of the identity card are there. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSettledActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each key pairs an HTTP method and path with a canned JSON reply. checkResult true lets
        // the phone step advance. mallCategory holds two top-level categories with Home second,
        // which the picker's tab assertions later rely on.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /shopProtocol\": {\"selectCategory\": false, \"categoryNum\": 0},"
                + "\"GET /mallCategory\": {\"count\": 2, \"results\": [{\"objectId\": \"c1\", \"name\": \"Food\", \"children\": [{\"name\": \"Fruit\"}, {\"name\": \"Tea\"}]},"
                + " {\"objectId\": \"c2\", \"name\": \"Home\", \"children\": [{\"name\": \"Kitchen\"}]}]},"
                + "\"POST /checkPhoneAndCode\": {\"checkResult\": true}, \"POST /merchantSettled\": {}, \"POST /files/image\": {\"url\": \"http://pics/up.png\"}}");
        // Must run before any screen is built so that its requests reach the stub.
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void checkedPhoneMovesToTheShopStep() throws Exception {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.merchantsettled"));
        // Resolving the goto action with this URI against the manifest shows the route leads to
        // this activity, so the screen is entered the way the router would enter it.
        assertEquals(MerchantSettledActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MerchantSettledActivity screen = Robolectric.buildActivity(MerchantSettledActivity.class, route).setup().get();
        ViewPager pager = screen.findViewById(R.id.account_pager);
        View step = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ((EditText) step.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) step.findViewById(R.id.et_sms_code)).setText("1234");
        // The code check is a server round trip, so the next line polls until the pager reaches
        // position 1 instead of asserting right away.
        step.findViewById(R.id.btn_next_phone).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> pager.getCurrentItem() == 1));
        // The phone step copies both fields into the activity's shared model, which the later
        // steps add to and the final post sends.
        assertEquals("13800000007", screen.getMerchantSettled().getPhoneNumber());
        assertEquals("1234", screen.getMerchantSettled().getSmsCode());

        View shop = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        shop.findViewById(R.id.layout_sell_scope).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent range = shadowOf(screen).getNextStartedActivity();
        // The picker is built from the captured intent, and its tabs come from the stub's
        // categories: two tabs, with Home at index 1.
        BusinessRangeActivity picker = Robolectric.buildActivity(BusinessRangeActivity.class, range).setup().get();
        com.google.android.material.tabs.TabLayout tabs = picker.findViewById(R.id.account_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(1).getText().toString());
        // Sends RESULT_OK with a business_range extra back to the screen as if the picker had
        // closed, and the shop step shows "Food-Tea" exactly as received.
        shadowOf(screen).receiveResult(range, android.app.Activity.RESULT_OK, new Intent().putExtra("business_range", "Food-Tea"));
        assertEquals("Food-Tea", ((android.widget.TextView) shop.findViewById(R.id.tv_sell_scope)).getText().toString());

        ((PicRecyclerView) shop.findViewById(R.id.rv_logo)).setPics(java.util.Arrays.asList("http://pics/logo.png"));
        ((EditText) shop.findViewById(R.id.et_shop_name)).setText("Tea house");
        ((EditText) shop.findViewById(R.id.et_shop_desc)).setText("Teas");
        // The logo, name and description are filled before this click, and the pager then reaches
        // position 2.
        shop.findViewById(R.id.btn_next_shop).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> pager.getCurrentItem() == 2));
        View address = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        ((android.widget.TextView) address.findViewById(R.id.tv_shop_address)).setText("Beijing");
        ((EditText) address.findViewById(R.id.et_detailed_address)).setText("1 Tea Street");
        ((EditText) address.findViewById(R.id.et_operator)).setText("Ann");
        address.findViewById(R.id.btn_next_address).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> pager.getCurrentItem() == 3));
        View license = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        ((PicRecyclerView) license.findViewById(R.id.rv_business_license)).setPics(java.util.Arrays.asList("http://pics/l.png"));
        PicRecyclerView identity = license.findViewById(R.id.rv_identity_card);
        identity.setPics(java.util.Arrays.asList("http://pics/front.png"));
        license.findViewById(R.id.btn_next_license).performClick(); // one side of the card only
        // With one picture in the identity-card list the toast appears and the wizard goes no
        // further; the next click with two pictures is accepted.
        assertEquals(screen.getString(R.string.merchant_identity_card_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        identity.setPics(java.util.Arrays.asList("http://pics/front.png", "http://pics/back.png"));
        license.findViewById(R.id.btn_next_license).performClick();
        // The screen finishing marks the end of the successful post to merchantSettled.
        assertTrue(AccountTestSupport.waitFor(screen::isFinishing));
        // The test expects a GET on the stub's path to return the posted body, and checks one
        // field from each step: shop name, operator, the back of the card, and the phone.
        String sent = new String(new java.net.URL(server.baseUrl() + "merchantSettled").openStream().readAllBytes(), "UTF-8");
        assertTrue(sent, sent.contains("\"shopName\":\"Tea house\"") && sent.contains("\"operator\":\"Ann\"")
                && sent.contains("http://pics/back.png") && sent.contains("\"phoneNumber\":\"13800000007\""));
    }

    /** A picture removed while the form's pictures upload is left out, and the upload still ends. */
    @Test
    public void aPictureRemovedWhileUploadingIsLeftOut() throws Exception {
        // A bare Activity hosts the widget on its own, outside the wizard.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PicRecyclerView pics = new PicRecyclerView(host);
        host.setContentView(pics);
        // A local temp file path rather than a URL, so the upload has a picture to send.
        pics.setPics(java.util.Arrays.asList(java.io.File.createTempFile("pick_", ".png").getPath()));
        // Idling the main looper lets the adapter bind the picture's item view before the test
        // reaches into its children.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final java.util.List<java.util.List<String>> uploaded = new java.util.ArrayList<>();
        pics.upload(new PicRecyclerView.UploadListener() {
            @Override
            public void onUploadSuccess(java.util.List<String> imgPaths) {
                uploaded.add(imgPaths);
            }

            @Override
            public void onUploadFail() {
            }
        });
        ((android.view.ViewGroup) pics.getChildAt(0)).getChildAt(1).performClick(); // removed before the server answers
        // The listener must still be called once, and the list it gets has size 0 because the only
        // picture was removed.
        assertTrue(AccountTestSupport.waitFor(() -> !uploaded.isEmpty()));
        assertEquals(0, uploaded.get(0).size());
    }
}
