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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/** Job 21: the sign-up wizard's phone step checks the code with the server and moves on; the shop step's business range is picked from the mall categories. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSettledActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /shopProtocol\": {\"selectCategory\": false, \"categoryNum\": 0},"
                + "\"GET /mallCategory\": {\"count\": 2, \"results\": [{\"objectId\": \"c1\", \"name\": \"Food\", \"children\": [{\"name\": \"Fruit\"}, {\"name\": \"Tea\"}]},"
                + " {\"objectId\": \"c2\", \"name\": \"Home\", \"children\": [{\"name\": \"Kitchen\"}]}]},"
                + "\"POST /checkPhoneAndCode\": {\"checkResult\": true}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @Test
    public void checkedPhoneMovesToTheShopStep() {
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.merchantsettled"));
        assertEquals(MerchantSettledActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(route, 0).activityInfo.name);
        MerchantSettledActivity screen = Robolectric.buildActivity(MerchantSettledActivity.class, route).setup().get();
        ViewPager pager = screen.findViewById(R.id.account_pager);
        View step = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        ((EditText) step.findViewById(R.id.et_phone)).setText("13800000007");
        ((EditText) step.findViewById(R.id.et_sms_code)).setText("1234");
        step.findViewById(R.id.btn_next_phone).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> pager.getCurrentItem() == 1));
        assertEquals("13800000007", screen.getMerchantSettled().getPhoneNumber());
        assertEquals("1234", screen.getMerchantSettled().getSmsCode());

        View shop = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        shop.findViewById(R.id.layout_sell_scope).performClick();
        assertTrue(AccountTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent range = shadowOf(screen).getNextStartedActivity();
        BusinessRangeActivity picker = Robolectric.buildActivity(BusinessRangeActivity.class, range).setup().get();
        com.google.android.material.tabs.TabLayout tabs = picker.findViewById(R.id.account_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(1).getText().toString());
        shadowOf(screen).receiveResult(range, android.app.Activity.RESULT_OK, new Intent().putExtra("business_range", "Food-Tea"));
        assertEquals("Food-Tea", ((android.widget.TextView) shop.findViewById(R.id.tv_sell_scope)).getText().toString());
    }
}
