/*
 * Drives the cart and checkout flow under Robolectric against a StubServer that answers each
 * seeded request with canned JSON. The first test hosts CartFragment in a bare activity and
 * follows its checkout intent into OrderConfirmActivity. It then picks an address through
 * ChooseAddressActivity by passing that screen's result back by hand, inspects the order the
 * server received and opens PayActivity. The second test builds the checkout intent itself, to
 * check how lines are grouped by freight template. Both clear ProductApiClient's cached instance
 * after the server starts, and the @After method stops the server, resets the clients and logs out
 * before the next test.
 */
package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.get;
import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ProductApiClient;
import app.util.AccountManager;

import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.activities.ChooseAddressActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.product.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.product.fragments.CartFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import stub.backend.StubServer;

/**
 * On the one-merchant stack: the cart tab loads the server cart's blocks and the
 * server's total of the checked lines; checkout takes only the checked lines to the order confirm,
 * which prices them, creates the order for the address chosen in the address book and leaves it unpaid at the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTabTest {
    /**
     * Each key is a method and path mapped to the body the server answers: one cart block of two
     * lines with only c1 checked, two addresses, one freight mode. Tea is 2 × 2000 = 4000, which
     * matches calcCartAll's 4000 and is shown as ¥40, so amounts are in hundredths.
     */
    static final String SEED = "{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
            + " \"GET /cartProducts\": [{\"specialOfferId\": \"\", \"specialOfferType\": 0, \"products\": ["
            + "   {\"objectId\": \"c1\", \"productId\": 12, \"title\": \"Tea\", \"price\": 2000, \"count\": 2, \"needPost\": true, \"freightId\": \"f1\", \"valid\": true, \"checked\": true},"
            + "   {\"objectId\": \"c2\", \"productId\": 13, \"title\": \"Cup\", \"price\": 900, \"count\": 1, \"valid\": true, \"checked\": false}]}],"
            + " \"POST /calcCartAll\": [{\"totalAmount\": 4000, \"originalTotalAmount\": 4000}],"
            + " \"GET /address/u1\": {\"results\": [{\"id\": \"a1\", \"name\": \"Ann\", \"zoneCode\": 330106}, {\"id\": \"a2\", \"name\": \"Bob\", \"tel\": \"139\", \"zoneCode\": 310101}]},"
            + " \"GET /freightTemplate/f1\": {\"freightModes\": [{\"express\": 1, \"alias\": \"Courier\"}]},"
            + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 4000}]},"
            + " \"POST /order/u1\": {\"id\": \"o1\", \"billNum\": 1001, \"payPrice\": 4000}}";
    /**
     * Assigned by each test from signIn, and stopped in stopServer.
     */
    private StubServer server;

    /**
     * Stops the server first, then resets the shared clients and signs the account out, so the
     * next test starts against its own server with no session.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        OrderConfirmActivityTest.resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theCartTabTotalsTheCheckedLinesAndChecksThemOutUnpaid() throws Exception {
        // signIn from OrderConfirmActivityTest returns the StubServer built from this seed; the
        // test keeps it to read requests back and to stop it.
        server = signIn(SEED);
        // ProductApiClient caches itself in a static field; nulling it clears any client left from
        // an earlier test.
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A bare AppCompatActivity hosts the fragment; commitNow attaches it synchronously, so its
        // view exists for the lookups below.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CartFragment(), host.getString(R.string.cart_fragment)).commitNow();
        // The fragment's root is read by child position: 0 is the list of cart blocks, 1 the total
        // text and 2 the checkout button.
        LinearLayout root = (LinearLayout) host.getSupportFragmentManager().findFragmentByTag(host.getString(R.string.cart_fragment)).getView();
        TextView total = (TextView) root.getChildAt(1);
        // Loading is asynchronous; the total text being filled marks the cart and total answers as
        // applied.
        await(() -> total.getText().length() > 0);
        // The seed's one block holds both lines and gives one adapter item.
        assertEquals(1, ((RecyclerView) root.getChildAt(0)).getAdapter().getItemCount());
        assertEquals("Total: ¥40", total.getText().toString());

        // Robolectric records the started intent instead of opening the screen; it is read back to
        // build the next activity.
        root.getChildAt(2).performClick();
        Intent checkout = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), checkout.getComponent().getClassName());
        // Only the checked Tea line travels in the extra; the unchecked Cup stays behind.
        assertEquals(1, ((ArrayList<?>) checkout.getSerializableExtra("intent_key_product_data_list")).size());

        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, checkout).setup().get();
        LinearLayout confirmRoot = (LinearLayout) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        // the Tea is posted: priced at first, but Pay now waits for the address
        await(() -> ((TextView) confirmRoot.getChildAt(2)).getText().length() > 0);
        // Child 3 is Pay now; it stays disabled while no address is chosen.
        assertEquals(false, confirmRoot.getChildAt(3).isEnabled());
        // the address row opens the address book; the address chosen there, with the freight template's mode, goes into the order
        confirmRoot.getChildAt(0).performClick();
        // The address book is opened for a result, so the started intent is kept to hand back with
        // receiveResult.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        ChooseAddressActivity book = Robolectric.buildActivity(ChooseAddressActivity.class, pick).setup().get();
        ListView addresses = (ListView) ((android.view.ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
        // Both seeded addresses must be listed before a row can be picked.
        await(() -> addresses.getCount() == 2);
        // Position 1 is Bob (a2, tel 139, zone 310101), the second seeded address.
        addresses.performItemClick(null, 1, 1);
        // Robolectric does not pass results between activities, so the book's result code and
        // intent are handed to the confirm screen here.
        shadowOf(confirm).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals(true, ((TextView) confirmRoot.getChildAt(0)).getText().toString().startsWith("Bob 139"));
        // Pay now is enabled once template f1 has been read and its single mode, Courier, is
        // shown.
        await(() -> confirmRoot.getChildAt(3).isEnabled() && ((TextView) confirmRoot.findViewById(R.id.freight_mode_text)).getText().toString().equals("Courier"));
        confirmRoot.getChildAt(3).performClick();
        // Paying creates the order and finishes the confirm screen, so once it is finishing the
        // order request has been sent.
        await(confirm::isFinishing);
        // The body read back for order/u1 is checked against the picked address a2, its zone and
        // the template's express mode 1.
        JSONObject order = new JSONObject(get(server, "order/u1"));
        assertEquals(12, order.getJSONArray("items").getJSONObject(0).getInt("productId"));
        assertEquals("a2", order.getString("addressId"));
        assertEquals(310101, order.getInt("zoneCode"));
        assertEquals(1, order.getInt("express"));
        // the order is the group's fee request: the voucher and switches chosen go with it
        assertEquals("", order.getString("voucherId"));
        assertEquals(false, order.getBoolean("balanceSwitch"));
        // After the order is made, the confirm screen starts the cashier and passes the bill
        // number under bilNum.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // a button per channel (bill, three app channels, balance); the payment stand-in answers unpaid
        LinearLayout channels = (LinearLayout) ((android.view.ViewGroup) cashier.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, channels.getChildCount());
        // Child 1 is the first app channel; the payment answers unpaid, so a toast names the bill
        // number and the cashier ends with RESULT_CANCELED.
        channels.getChildAt(1).performClick();
        assertEquals("unpaid: " + pay.getStringExtra("bilNum"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
    }

    /** Lines of two freight templates, interleaved, are grouped; each row shows its own line. */
    @Test
    public void theOrderConfirmRowsShowTheirOwnLinesWhenFreightGroupsInterleave() throws Exception {
        // The fee answer gets a second itemsResult entry, 900, because the three lines below fall
        // into two freight groups, f1 and f2.
        server = signIn(SEED.replace("[{\"realPrice\": 4000}]", "[{\"realPrice\": 4000}, {\"realPrice\": 900}]"));
        Field instance = ProductApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ArrayList<ProductData> lines = new ArrayList<>();
        // Lines are given as Tea (f1), Cup (f2), Pot (f1), so the two f1 lines are not next to
        // each other.
        for (String[] line : new String[][]{{"12", "Tea", "f1"}, {"13", "Cup", "f2"}, {"14", "Pot", "f1"}}) {
            ProductData product = new ProductData();
            product.setId(line[0]);
            product.setTitle(line[1]);
            product.setFreightId(line[2]);
            product.setCount(1);
            lines.add(product);
        }
        // The checkout intent is built directly with the extra key the cart uses, skipping the
        // cart tab.
        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("intent_key_product_data_list", lines);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, checkout).setup().get();
        LinearLayout confirmRoot = (LinearLayout) ((android.view.ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> ((TextView) confirmRoot.getChildAt(2)).getText().length() > 0);
        RecyclerView rows = (RecyclerView) confirmRoot.getChildAt(1);
        // A RecyclerView creates row views only after a measure and layout pass; this one is
        // driven by hand with room for all three rows.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        // the Tea and the Pot share template f1, so the Pot comes second and closes that group
        assertEquals("Tea", ((TextView) rows.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("Pot", ((TextView) rows.getChildAt(1).findViewById(R.id.title_text)).getText().toString());
        assertEquals("Cup", ((TextView) rows.getChildAt(2).findViewById(R.id.title_text)).getText().toString());
    }
}
