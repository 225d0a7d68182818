/*
 * Robolectric tests for the checkout gift-card dialog. openDialog signs in with SEED, confirms the
 * two-mall order from OrderConfirmActivityTest.LINES, and opens group 0's dialog for mall m1
 * through GiftCardSelector. The tests select a usable card, bind a card by code, or close the
 * dialog while its rules request is still running. feeAsked checks each outcome against the
 * calOrderFee body the server recorded. The CommonApiManager singleton is cleared before the
 * dialog opens and again after each test, so its instance is made anew for the current server.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.OrderConfirmAdapter;
import app.product.detail.GiftCardDialogFragment;
import app.product.detail.ShoppingCardListFragment;
import app.util.AccountManager;

import com.ixdelin.mobile.module.business.utils.GiftCardSelector;
import com.ixdelin.mobile.module.common.CommonIds;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.backend.StubServer;

/** Gift cards at checkout. The dialog lists the group's usable cards and binds new ones by code; the chosen ones are priced again. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardDialogTest {
    private StubServer server;
    private OrderConfirmAdapter adapter;

    /**
     * Sets the private static instance field to null by reflection; it is package-visible and
     * static so other tests can call it.
     */
    static void resetCommonApi() throws Exception {
        Field instance = CommonApiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        OrderConfirmActivityTest.resetClients();
        resetCommonApi();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    /**
     * The first itemsResult entry is group 0's: cards 1 and 2 are available and card 3 is not, and
     * the usable-card query lists ids 1 and 2 to match. The bare forOrder key answers no cards.
     */
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500, \"giftCardPrice\": 1500, \"maxGiftCardFee\": 2000,"
            + " \"availableGiftCardIds\": [1, 2], \"notAvailableGiftCardIds\": [3]}, {\"realPrice\": 1250}]},"
            + " \"GET /shoppingCards/forOrder?usable=true&mallId=m1&type=1&ids=1&ids=2\": {\"count\": 2,"
            + " \"results\": [{\"id\": 1, \"cardNum\": \"C1\", \"usableValue\": 1500}, {\"id\": 2, \"cardNum\": \"C2\", \"usableValue\": 900}]},"
            + " \"GET /shoppingCards/forOrder\": {\"count\": 0, \"results\": []},"
            + " \"GET /shoppingCard/explain\": {\"explain\": \"One card an order\"},"
            + " \"POST /shoppingCards/bind\": {\"id\": 4, \"cardNum\": \"C4\"}}";

    /** Signs in, confirms the two-mall order and opens the first group's gift-card dialog. */
    private GiftCardDialogFragment openDialog() throws Exception {
        server = OrderConfirmActivityTest.signIn(SEED);
        resetCommonApi();
        OrderConfirmActivity activity = OrderConfirmActivityTest.confirm(OrderConfirmActivityTest.LINES);
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The root's fourth child is enabled only after the fee answer arrives, so by then the
        // adapter holds priced groups for the selector to read.
        await(() -> root.getChildAt(3).isEnabled());
        adapter = (OrderConfirmAdapter) ((RecyclerView) root.getChildAt(1)).getAdapter();
        // Group index 0 with mall m1 matches the first itemsResult entry of SEED.
        new GiftCardSelector(activity, adapter).show(0, "m1");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("giftCard") != null);
        GiftCardDialogFragment dialog = (GiftCardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("giftCard");
        // The dialog is ready once both card-list child fragments are attached; index 0 is used as
        // the usable list.
        await(() -> dialog.getChildFragmentManager().getFragments().size() == 2);
        return dialog;
    }

    /**
     * Reads group 0's giftCardIds from the recorded fee body. For 0 it needs the field absent;
     * otherwise it needs exactly that many ids with card 1 first, so feeAsked(1) passes on [1] but
     * fails on [2] or [1, 2]. Any exception returns false, so await keeps polling.
     */
    private boolean feeAsked(int cards) {
        try {
            JSONArray ids = new JSONArray(OrderConfirmActivityTest.get(server, "calOrderFee/u1")).getJSONObject(0).optJSONArray("giftCardIds");
            return cards == 0 ? ids == null : ids != null && ids.length() == cards && ids.getLong(0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void chosenCardsArePricedForTheirGroup() throws Exception {
        GiftCardDialogFragment dialog = openDialog();
        View usable = ((ShoppingCardListFragment) dialog.getChildFragmentManager().getFragments().get(0)).getView();
        RecyclerView cards = usable.findViewById(CommonIds.recycler_view);
        await(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() > 0);

        // Row 0 is card C1 with id 1, the id feeAsked(1) expects first.
        cards.getChildAt(0).findViewById(ResourceIds.select_layout).performClick();
        usable.findViewById(CommonIds.confirm).performClick();
        await(() -> feeAsked(1));
        // the server prices the card in (giftCardPrice), so the group keeps it
        assertEquals(Long.valueOf(1), adapter.getGiftCardIds().get(0).get(0));
    }

    @Test
    public void aCardIsBoundByItsSixteenCharacterCode() throws Exception {
        GiftCardDialogFragment dialog = openDialog();
        dialog.getView().findViewById(ResourceIds.addCardText).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText code = sheet.findViewById(ResourceIds.cardNumberInput);
        View bind = sheet.findViewById(ResourceIds.confirmButton);
        code.setText("abcd1234efgh567");
        // Fifteen characters are one short of a code, so bind stays disabled.
        assertFalse(bind.isEnabled());
        // Seventeen characters typed keep sixteen: lower case becomes upper, the trailing x is
        // dropped, and dashes split the code into four groups of four.
        code.setText("abcd1234efgh5678x");
        assertEquals("ABCD-1234-EFGH-5678", code.getText().toString());
        assertTrue(bind.isEnabled());

        // the fee asked before the bind is dropped, so the one the bind asks for shows
        java.net.HttpURLConnection old = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "calOrderFee/u1").openConnection();
        // The DELETE goes to the calOrderFee path before the bind is clicked.
        old.setRequestMethod("DELETE");
        old.getResponseCode();
        bind.performClick();
        await(() -> !sheet.isShowing());
        // The code is sent to the bind endpoint with the display dashes stripped.
        assertEquals("ABCD1234EFGH5678", new JSONObject(OrderConfirmActivityTest.get(server, "shoppingCards/bind")).getString("code"));
        // After the bind, group 0's new fee request carries no giftCardIds.
        await(() -> feeAsked(0));
    }

    /** Closed before the rules come back, the dialog opens nothing. */
    @Test
    public void rulesAnsweredAfterTheDialogClosedOpenNothing() throws Exception {
        GiftCardDialogFragment dialog = openDialog();
        androidx.fragment.app.FragmentActivity activity = dialog.requireActivity();
        // Clicking the explain text starts the rules request, and closing right after removes the
        // dialog while that request may still be running; executePendingTransactions applies the
        // removal at once.
        dialog.getView().findViewById(ResourceIds.explainText).performClick();
        dialog.getView().findViewById(ResourceIds.closeButton).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Field retrofit = com.ixdelin.mobile.module.common.CommonLibApp.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The OkHttp client is taken from CommonLibApp's private Retrofit so its dispatcher can
        // show when no call is still running.
        okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(com.ixdelin.mobile.module.common.CommonLibApp.getInstance())).callFactory();
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> http.dispatcher().runningCallsCount() == 0); // the rules are answered
        assertFalse(dialog.isAdded());
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
