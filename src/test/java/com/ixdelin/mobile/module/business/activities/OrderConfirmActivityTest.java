/*
 * Drives OrderConfirmActivity and the cart screen under Robolectric against a StubServer seeded
 * with JSON answers keyed by method and path. Each test first calls signIn, which points the app's
 * base URL at the server, clears the cached API clients and logs in; stopServer undoes all three
 * after the test. Screens are built from intents, and views are reached by child position in the
 * content root: 0 is the address row, 1 the group rows, 2 the total and 3 the pay button. await
 * polls the main looper until the asynchronous calls land, and get then reads back from the server
 * what the app sent.
 */
package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.AccountApiClient;
import app.api3.ExpressQueryClient;
import androidx.viewpager.widget.ViewPager;

import app.api3.MallApi;
import app.ids.IdRes;
import app.util.AccountManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ChooseAddressActivity;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
import stub.backend.StubServer;

/**
 * Confirming a mall order. The lines are grouped by mall, the server prices the groups,
 * submitting creates one order per group with the chosen address and voucher and opens the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    /**
     * Two lines at two malls, each priced 1250 in cents: Tea ×2 at m1 and Cup ×1 at m2. Tests
     * reshape them with String.replace, so they rely on the exact texts "count":2, and "count":1,
     * and "mallScope":{} being present.
     */
    static final String LINES = "[{\"id\":\"12\",\"mallId\":\"m1\",\"title\":\"Tea\",\"price\":1250,\"count\":2,\"mallScope\":{}},"
            + "{\"id\":\"34\",\"mallId\":\"m2\",\"title\":\"Cup\",\"price\":1250,\"count\":1,\"mallScope\":{}}]";
    /**
     * Assigned by every test through signIn, and stopped by stopServer after each test.
     */
    private StubServer server;

    /**
     * Polls up to 500 times. Each pass runs the queued main-looper tasks and then sleeps 10 ms, so
     * a condition gets roughly five seconds plus task time. The final assertTrue turns a timeout
     * into a test failure rather than a hang. Exceptions from the condition are not caught here,
     * so conditions that can throw catch their own.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the stand-in with the seed and signs in through the app's login call. */
    static StubServer signIn(String seed) throws Exception {
        StubServer server = new StubServer(seed);
        // The base URL comes from this system property, so it is set, and the cached clients
        // cleared, before any API call is made.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetClients();
        final Context context = RuntimeEnvironment.getApplication();
        // Logging out first means a session left by an earlier test cannot satisfy the await
        // below; only this login's saved account can.
        AccountManager.getInstance().logout(context);
        // The login body is parsed as JSON and saved as the account. onFail does nothing, so a
        // refused login shows up as the await timing out.
        AccountApiClient.getInstance().login("13800000001", "secret", "", new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    AccountManager.getInstance().saveAccount(context, new JSONObject(result.string()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
        await(() -> !AccountManager.getInstance().needLogin(context));
        return server;
    }

    /** The API clients keep the server they were made for; these start afresh. */
    static void resetClients() throws Exception {
        // Only fields whose declared type is exactly the class itself are cleared, which covers a
        // singleton held in its own class. set(null, null) works only on static fields.
        for (Class<?> c : new Class<?>[]{MallApi.class, AccountApiClient.class, ExpressQueryClient.class, CommonApiManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    static String get(StubServer server, String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body;
        // an empty body makes next() throw NoSuchElementException. The tests use this to read back
        // the JSON the app sent to that path.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static OrderConfirmActivity confirm(String json) {
        // The anonymous TypeToken keeps the element type, so Gson builds ProductData objects
        // rather than maps.
        ArrayList<ProductData> lines = new Gson().fromJson(json, new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        // The ArrayList goes in as a Serializable extra. setup() runs create, start and resume, so
        // the screen's first requests may already be under way when this returns.
        intent.putExtra("intent_key_product_data_list", lines);
        return Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        // The clients and the account are cleared as well. Otherwise the next test's signIn could
        // reuse a client bound to this stopped server, or a saved session.
        server.stop();
        resetClients();
        AccountManager.getInstance().logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmingPricesTheGroupsAndCreatesAnOrderPerShopWithWhatWasChosen() throws Exception {
        // The fee answer holds one realPrice per group: 2500 for Tea ×2 and 1250 for the Cup. One
        // voucher, v1, is offered for pay.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500}, {\"realPrice\": 1250}]},"
                + " \"POST /voucherListForPay\": {\"results\": [{\"voucherId\": \"v1\", \"voucherName\": \"Ten off\"}]}}");
        // the Cup is posted: the fee and "Pay now" wait for the address
        OrderConfirmActivity activity = confirm(LINES.replace("\"count\":1,", "\"count\":1,\"needPost\":true,"));
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the root is the total text; child 3, checked below, is the pay button.
        TextView total = (TextView) root.getChildAt(2);
        // A fixed wait plus one idle gives any pricing request sent without an address time to
        // finish. The empty total and disabled button then show pricing was held back, not merely
        // unanswered.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", total.getText().toString());
        assertFalse(root.getChildAt(3).isEnabled());

        // the address row opens the address book; the chosen address prices the groups and goes into the orders
        root.getChildAt(0).performClick();
        // The address book is only launched here. Its result is handed straight to
        // onActivityResult with request code 10 and an Address whose zoneCode is 310101.
        assertEquals(ChooseAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onActivityResult(10, android.app.Activity.RESULT_OK, new Intent().putExtra("address",
                new Gson().fromJson("{\"id\":\"a1\",\"name\":\"Li\",\"zoneCode\":310101}", Address.class)));
        await(() -> root.getChildAt(3).isEnabled());
        // 2500 + 1250 = 3750 cents, shown as 37.5.
        assertEquals("37.5", total.getText().toString());

        // one fee request per mall; an express of -10 or -2 (nothing to post) goes out as 0
        JSONArray fees = new JSONArray(get(server, "calOrderFee/u1"));
        assertEquals(2, fees.length());
        // Groups follow line order: group 0 is m1's Tea (product 12), and group 1 is m2's Cup
        // (product 34), which carries the chosen zone.
        assertEquals(12, fees.getJSONObject(0).getJSONArray("items").getJSONObject(0).getInt("productId"));
        assertEquals(0, fees.getJSONObject(0).getInt("express"));
        assertEquals("m2", fees.getJSONObject(1).getString("mallId"));
        assertEquals(34, fees.getJSONObject(1).getJSONArray("items").getJSONObject(0).getInt("productId"));
        assertEquals(310101, fees.getJSONObject(1).getInt("zoneCode"));
        assertEquals(0, fees.getJSONObject(1).getInt("express"));

        // The voucher screen is opened by hand with the group index 1 and that group's items,
        // taken from the fee requests the adapter holds.
        Intent voucherList = new Intent(activity, OrderVoucherListActivity.class).putExtra("product_position", 1)
                .putParcelableArrayListExtra("products", new ArrayList<>(activity.adapter.getReqOrderFees().get(1).getItems()));
        OrderVoucherListActivity vouchers = Robolectric.buildActivity(OrderVoucherListActivity.class, voucherList).setup().get();
        // The single row comes from the one seeded voucher. Clicking it sets the screen's result,
        // which is then fed to the confirm screen under request code 20.
        await(() -> vouchers.recyclerView.getChildCount() == 1);
        vouchers.recyclerView.getChildAt(0).performClick();
        activity.onActivityResult(20, shadowOf(vouchers).getResultCode(), shadowOf(vouchers).getResultIntent());

        root.getChildAt(3).performClick();
        await(activity::isFinishing);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5, list.getIntExtra("index", 0)); // to pay
        JSONObject posted = new JSONObject(get(server, "order/u1")); // the second shop's order
        // The address id, the zone and the voucher all land in the m2 order, the group the voucher
        // was chosen for.
        assertEquals("m2", posted.getString("mallId"));
        assertEquals("a1", posted.getString("addressId"));
        assertEquals(310101, posted.getInt("zoneCode"));
        assertEquals("v1", posted.getString("voucherId"));
        assertEquals(34, posted.getJSONArray("items").getJSONObject(0).getInt("productId"));
    }

    @Test
    public void aVoucherMovesToTheLastGroupItWasChosenFor() throws Exception {
        // No voucher list is seeded here; the choice is injected directly as activity results.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500}, {\"realPrice\": 1250}]}}");
        OrderConfirmActivity activity = confirm(LINES);
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // No line needs posting, so pricing, and with it the pay button, does not wait for an
        // address.
        await(() -> root.getChildAt(3).isEnabled());
        for (int group = 0; group < 2; group++) {
            // The same voucher v1 is chosen first for group 0, then for group 1.
            Intent chosen = new Intent().putExtra("voucher_id", "v1").putExtra("product_position", group);
            activity.onActivityResult(20, android.app.Activity.RESULT_OK, chosen);
        }
        // The fee body may not exist yet, or group 1 may still lack voucherId; both throw. These
        // count as "not yet", so polling continues.
        await(() -> {
            try {
                return new JSONArray(get(server, "calOrderFee/u1")).getJSONObject(1).getString("voucherId").equals("v1");
            } catch (Exception e) {
                return false;
            }
        });
        // Once group 1 holds v1, group 0 must send an empty voucherId. A voucher therefore stays
        // only with the last group it was picked for.
        assertEquals("", new JSONArray(get(server, "calOrderFee/u1")).getJSONObject(0).getString("voucherId"));
    }

    /**
     * Forces a measure and layout at a fixed 480 × 3200 so that rows added since the last pass
     * exist before lookup. It returns root so the call can be chained inside await conditions.
     */
    private static ViewGroup layOut(ViewGroup root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3200);
        return root;
    }

    /** A same-city line put in the cart without an offer is ticked, and its shop's checkout confirms it. */
    @Test
    public void theSameCityCartChecksOutTheShopsTickedLines() throws Exception {
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 500}]}}");
        // CartManager caches one instance in a static field. Clearing it keeps an instance made in
        // an earlier test from being reused here.
        Field cart = CartManager.class.getDeclaredField("instance");
        cart.setAccessible(true);
        cart.set(null, null);
        // The line has postType 2, is valid, and has no offer, at shop m1 ("Corner Shop"). The
        // test expects it on the pager's second page.
        ProductData line = new Gson().fromJson("{\"id\":\"12\",\"title\":\"Fresh Fish\",\"mallId\":\"m1\",\"mallTitle\":\"Corner Shop\","
                + "\"price\":500,\"count\":1,\"postType\":2,\"valid\":true,\"mallScope\":{}}", ProductData.class);
        CartManager.getInstance(RuntimeEnvironment.getApplication()).addProduct(line);
        CartActivity carts = Robolectric.buildActivity(CartActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) carts.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) root.getChildAt(2)).setCurrentItem(1);
        // The page's rows and the IdRes.gd button appear only after a layout pass, so every poll
        // lays the tree out again.
        await(() -> layOut(root).findViewById(IdRes.gd) != null);
        // find returns the first CheckBox tagged with a ProductData, which is the line's own box.
        find(root).performClick();
        Button checkout = layOut(root).findViewById(IdRes.gd);
        assertEquals("Check out", checkout.getText().toString());
        checkout.performClick();
        Intent confirm = shadowOf(carts).getNextStartedActivity();
        // The checkout intent names the shop by mall_id. The confirm screen is then built from
        // that very intent, and the fee request shows it priced product 12.
        assertEquals("m1", confirm.getStringExtra("mall_id"));
        OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
        LinearLayout screen = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> screen.getChildAt(3).isEnabled());
        assertEquals(12, new JSONArray(get(server, "calOrderFee/u1")).getJSONObject(0).getJSONArray("items").getJSONObject(0).getInt("productId"));
    }

    /** A shop with pick-up settings shows its rows once, under its last line; the pick-up and balance go into the order. */
    @Test
    public void thePickUpAndBalanceChosenForAShopGoIntoItsOrder() throws Exception {
        // The account's phone is what the pick-up phone field should show. shopGetTime gives m1
        // the pick-up address "1 Road", 2 days and one time slot.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\", \"phone\": \"13800000001\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 3750}]},"
                + " \"POST /shopGetTime\": [{\"mallId\": \"m1\", \"address\": \"1 Road\", \"days\": 2, \"times\": [\"09:00-12:00\"]}],"
                + " \"POST /order/u1\": {\"id\": \"o1\", \"billNum\": 1001, \"payPrice\": 3750}}");
        // Moving both lines to m1 makes one shop group with two rows.
        ArrayList<ProductData> lines = new Gson().fromJson(LINES.replace("m2", "m1"), new TypeToken<ArrayList<ProductData>>() {
        }.getType());
        OrderConfirmActivity activity = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("intent_key_product_data_list", lines)).setup().get();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) root.getChildAt(1);
        // Row 1, the group's last line, carries the pick-up fields, while row 0 hides the
        // per-group section.
        await(() -> "1 Road".equals(((TextView) layOut(rows).getChildAt(1).findViewById(IdRes.pickup_address)).getText().toString()));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(IdRes.custom_attr_wrapper).getVisibility());
        View shop = rows.getChildAt(1);
        assertEquals("13800000001", ((TextView) shop.findViewById(IdRes.pickup_phone)).getText().toString());
        // The time picker opens a dialog; clicking list position 1 sets the pick-up slot. The
        // order then carries 09:00-12:00 and a 10-character day.
        shop.findViewById(IdRes.pickup_time_layout).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Toggling the shop's balance switch makes the order send balanceSwitch true.
        shop.findViewById(IdRes.balance_switch).performClick();
        await(() -> root.getChildAt(3).isEnabled());
        root.getChildAt(3).performClick();
        await(activity::isFinishing);
        JSONObject posted = new JSONObject(get(server, "order/u1"));
        assertTrue(posted.getBoolean("balanceSwitch"));
        assertEquals("09:00-12:00", posted.getString("time"));
        assertEquals(10, posted.getString("day").length());
        assertEquals("13800000001", posted.getString("pickupPhone"));
    }

    /** A community shop's "Pick up in store" (template mode 7) is priced and ordered before any address; a mode without an alias reads its express code's name. */
    @Test
    public void pickUpInStoreIsOrderedWithoutAnAddress() throws Exception {
        // Template f7 offers two modes: express 0 with the alias Courier, and express 7 with no
        // alias.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /freightTemplate/f7\": {\"freightModes\": [{\"express\": 0, \"alias\": \"Courier\"}, {\"express\": 7}]},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 3750}]},"
                + " \"POST /order/u1\": {\"id\": \"o1\", \"billNum\": 1001, \"payPrice\": 3750}}");
        // Both lines are at m1, need posting and use template f7, in a shop with
        // supportShopCommunityGroupSwitch on.
        OrderConfirmActivity activity = confirm(LINES.replace("m2", "m1").replace("\"mallScope\":{}", "\"needPost\":true,\"freightId\":\"f7\",\"mallScope\":{\"supportShopCommunityGroupSwitch\":true}"));
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) root.getChildAt(1);
        // the template's first mode, a courier, waits for the address and shows so
        await(() -> "Courier".equals(((TextView) layOut(rows).getChildAt(1).findViewById(IdRes.freight_mode)).getText().toString()));
        // Courier, the first mode, needs an address and none is set, so pay stays disabled.
        assertFalse(root.getChildAt(3).isEnabled());
        // List position 1 in the mode dialog is the express-7 mode. It needs no address, so pay
        // becomes enabled, and its label comes from the code because it has no alias.
        rows.getChildAt(1).findViewById(IdRes.freight_layout).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        await(() -> root.getChildAt(3).isEnabled());
        assertEquals("Pick up in store", ((TextView) layOut(rows).getChildAt(1).findViewById(IdRes.freight_mode)).getText().toString());
        root.getChildAt(3).performClick();
        await(activity::isFinishing);
        // The order sends the chosen mode's express code, 7.
        assertEquals(7, new JSONObject(get(server, "order/u1")).getInt("express"));
    }

    /** A freight template that answers with no body leaves its group without modes; the order is still priced, and the template asked again for a chosen address is taken the same way. */
    @Test
    public void anEmptyFreightTemplateStillLetsTheOrderBePriced() throws Exception {
        // Template f7 is seeded under a key with a 204 suffix, giving an answer with no body.
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /freightTemplate/f7 204\": {},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500}]}}");
        OrderConfirmActivity activity = confirm("[{\"id\":\"12\",\"mallId\":\"m1\",\"title\":\"Tea\",\"price\":1250,\"count\":2,"
                + "\"freightId\":\"f7\",\"mallScope\":{\"supportShopCommunityGroupSwitch\":true}}]");
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> root.getChildAt(3).isEnabled());
        activity.onActivityResult(10, android.app.Activity.RESULT_OK, new Intent().putExtra("address",
                new Gson().fromJson("{\"id\":\"a1\",\"name\":\"Li\",\"zoneCode\":310101}", Address.class)));
        // addressFreightDone is read by reflection. Waiting for it to reach 1 makes sure the
        // template request for the chosen address has been answered before the fee body is
        // checked.
        Field answered = activity.adapter.getClass().getDeclaredField("addressFreightDone");
        answered.setAccessible(true);
        await(() -> {
            try {
                // IllegalAccessException counts as "not yet"; setAccessible above normally
                // prevents it.
                return answered.getInt(activity.adapter) == 1;
            } catch (IllegalAccessException e) {
                return false;
            }
        });
        // The repriced request carries the chosen address's zone, 310101.
        assertEquals(310101, new JSONArray(get(server, "calOrderFee/u1")).getJSONObject(0).getInt("zoneCode"));
    }

    /** A shop's pick-up line and its posted line are two groups: each shows its own section and header. */
    @Test
    public void aPickUpLineAndAPostedLineOfOneShopAreTwoGroups() throws Exception {
        server = signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"GET /freightTemplate/f7\": {\"freightModes\": [{\"express\": 0, \"alias\": \"Courier\"}]},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 1250}, {\"realPrice\": 1250}]}}");
        // Tea gets postType 2 and Cup does not, both on template f7 at m1. One shop therefore
        // yields a pick-up group and a posted group.
        OrderConfirmActivity activity = confirm(LINES.replace("m2", "m1").replace("\"count\":2,", "\"count\":2,\"postType\":2,\"freightId\":\"f7\",")
                .replace("\"count\":1,", "\"count\":1,\"freightId\":\"f7\","));
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) root.getChildAt(1);
        // Once two rows are laid out, row 0 keeps its own section and row 1 shows its own mall
        // header, as separate groups do.
        await(() -> layOut(rows).getChildCount() == 2);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(IdRes.custom_attr_wrapper).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(IdRes.mall_header_layout).getVisibility());
    }

    /**
     * Searches depth-first in child order and returns the first CheckBox whose tag is a
     * ProductData. Untagged or otherwise tagged boxes are passed over, and null means the tree
     * holds no such box.
     */
    private static CheckBox find(View v) {
        if (v instanceof CheckBox && v.getTag() instanceof ProductData) {
            return (CheckBox) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckBox box = find(((ViewGroup) v).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
