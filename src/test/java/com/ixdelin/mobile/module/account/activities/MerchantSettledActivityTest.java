package com.ixdelin.mobile.module.account.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Job 21: the sign-up wizard's phone step checks the code with the server and moves on. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSettledActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\"},"
                + "\"GET /shopProtocol\": {\"selectCategory\": false, \"categoryNum\": 0},"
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
    }
}
