/*
 * Drives the merchant wizard's shop step through the address picker and back, against a stub
 * backend started once for the class, with a sign-out after each test. The test opens the wizard
 * by its route, shows step 2 and clicks the shop address row. It builds the picker from the intent
 * that click fired and checks the rows and the edit button. Then it picks a row and hands the
 * picker's result back to the wizard by hand.
 */
package com.ixdelin.mobile.module.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AccountManager;

import com.ixdelin.mobile.module.account.AccountTestSupport;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.activities.MerchantSettledActivity;
import com.ixdelin.mobile.module.common.models.Address;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/** The shop step of the merchant wizard picks its address from the member's address book. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {
    /**
     * Shared by every test in the class; static because the class-level setup and teardown that
     * start and stop it are static.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Canned answers keyed by method and path. Login yields user u7, whose default address is
        // a2. The address book for u7 holds a1, with province P and city C, and a2, with neither.
        server = new StubServer("{\"POST /login\": {\"id\": \"u7\", \"sessionToken\": \"s-7\", \"defaultAddressId\": \"a2\"},"
                + "\"GET /shopProtocol\": {\"selectCategory\": false, \"categoryNum\": 0},"
                + "\"GET /address/u7\": {\"results\": ["
                + "{\"id\": \"a1\", \"name\": \"Li\", \"tel\": \"138\", \"provinceName\": \"P\", \"cityName\": \"C\", \"street\": \"1 Road\", \"detailAddress\": \"P C 1 Road\"},"
                + "{\"id\": \"a2\", \"name\": \"Wang\", \"tel\": \"139\", \"street\": \"2 Road\", \"detailAddress\": \"2 Road\"}]}}");
        AccountTestSupport.useServer(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTestSupport.stopServer(server);
    }

    @After
    public void signOut() {
        // Clearing the sign-in keeps one test's account from carrying into the next.
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theChosenAddressFillsTheShopStep() {
        // Signs in first, so u7 from the login answer is the account whose address book is
        // requested later.
        AccountTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent route = new Intent("ixdelin.action.goto", Uri.parse("appmaker://module.account.merchantsettled"));
        MerchantSettledActivity wizard = Robolectric.buildActivity(MerchantSettledActivity.class, route).setup().get();
        // Idling the main looper lets the step switch finish, so the step's fragment has its view.
        wizard.showStep(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the fragment whose view holds the shop address row; if none does, step stays null
        // and the click below throws.
        View step = null;
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.layout_shop_address) != null) {
                step = f.getView();
            }
        }
        step.findViewById(R.id.layout_shop_address).performClick();
        // Takes the intent the click started without running it, so the picker can be built from
        // exactly that intent.
        Intent pick = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), pick.getComponent().getClassName());

        ChooseAddressActivity book = Robolectric.buildActivity(ChooseAddressActivity.class, pick).setup().get();
        // The picker's ListView is taken as the first child of its content frame.
        ListView list = (ListView) ((ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
        // Polls until the address book has loaded both rows; assertTrue fails if waitFor gives up.
        assertTrue(AccountTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // the default address (the account's defaultAddressId) carries the tag
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is a2. Only the end of its text is checked, three spaces and the street, since the
        // tag comes before it.
        assertTrue(((TextView) row.findViewById(com.ixdelin.mobile.module.common.R.id.tv_detail_address)).getText().toString().endsWith("   2 Road"));
        // Row 0 (a1) shows its detail address as is, with no tag.
        assertEquals("P C 1 Road", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(com.ixdelin.mobile.module.common.R.id.tv_detail_address)).getText().toString());

        // each row's edit button opens that address for editing
        row.findViewById(com.ixdelin.mobile.module.common.R.id.iv_edit).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the whole Address under intent_address_key, here a2.
        assertEquals("a2", ((Address) edit.getSerializableExtra("intent_address_key")).getId());

        // Choosing row 0 picks a1, and the picker finishes with RESULT_OK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        // Robolectric does not route the result between these separately built activities, so it
        // is delivered to the wizard by hand.
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, shadowOf(book).getResultIntent());
        // The step shows a1's province and city joined without a space: P and C give "PC".
        assertEquals("PC", ((TextView) step.findViewById(R.id.tv_shop_address)).getText().toString());
    }
}
