/*
 * Exercises the reservation screens under Robolectric against a stub server made fresh for each
 * test. Its routes cover login, items 7 and 11, vouchers, orders, categories, reviews, home areas,
 * gift cards and order creation. Setup publishes the server URL and clears four API singletons by
 * reflection so each is rebuilt against it; teardown signs out, stops the server and clears them
 * again. Helpers sign in through the account client, follow app links through the router to
 * capture the intent it starts, open an item and wait for it to load, and search view trees for a
 * given text or the first non-empty list. Two tests replace the server with a narrower one.
 */
package com.ixdelin.mobile.module.reverse.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountApiClient;
import app.api2.ReserveRequests;
import app.util.AccountManager;
import app.util.UrlRouter2;

import com.ixdelin.mobile.module.account.activities.LoginActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.StubServer;

/**
 * Reservations through the app's own screens. The reserve home tab shows its banners and
 * the home areas that have content, then the nearby items. A category's second level leads to
 * the items of the one tapped, in the sort picked. An item opens from its link, is booked by a signed-in member, offered the
 * gift cards the server prices and reaches the cashier, which leaves it unpaid; without sign-in the
 * reserve button opens the login. The member's reservations open from their link; pay pays,
 * cancel asks to cancel, a cancelled one can be deleted. An item's reviews have a tab per score.
 * The category tab shows the first level. An item's voucher labels, recent reviews and
 * voucher sheet show.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveScreensTest {
    /**
     * Two tests replace this with a narrower stub; stop() stops whichever server is current.
     */
    private StubServer server;
    /**
     * The application context, used for sign-in state and for resolving intents.
     */
    private Context context;

    @Before
    public void start() throws Exception {
        // Values here are the ones the tests assert later: item 7's deposit 5000 becomes the pay
        // money and the cashier's price. The category list route with its full query answers only
        // the price-sorted reload.
        server = new StubServer("{\"POST /login\": {\"id\": \"42\", \"sessionToken\": \"s-42\"},"
                + " \"GET /reserve/7\": {\"id\": \"7\", \"name\": \"Massage\", \"deposit\": 5000, \"type\": 0, \"existsUsableVoucher\": true},"
                + " \"GET /reserve/11\": {\"id\": \"11\", \"name\": \"Yoga\", \"deposit\": 3000, \"type\": 0, \"validDate\": \"\", \"validTime\": \"09:00-18:00\", \"originValidTime\": \"09:00-18:00\"},"
                + " \"GET /reserveVoucherList/7\": {\"count\": 2, \"results\": [{\"objectId\": \"v1\", \"name\": \"Spring\", \"faceValue\": 2000, \"manJian\": true, \"manJianMoney\": 10000},"
                + " {\"objectId\": \"v2\", \"name\": \"Summer\", \"voucherType\": 1, \"discountStr\": \"9\", \"manJian\": true, \"manJianMoney\": 5000}]},"
                + " \"GET /reserveOrder\": {\"count\": 2, \"results\": [{\"id\": \"o1\", \"billNum\": \"B-1\", \"status\": 1, \"reserveName\": \"Massage\", \"finalAmount\": 5000},"
                + " {\"id\": \"o2\", \"billNum\": \"B-2\", \"status\": 6, \"reserveName\": \"Hair\"}]},"
                + " \"GET /reserveOrder/o2\": {\"id\": \"o2\"},"
                + " \"GET /reservesByVoucherId/v1\": {\"count\": 1, \"results\": [{\"id\": \"8\", \"name\": \"Haircut\"}]},"
                + " \"GET /reservesCategoryForModuleBBC\": {\"results\": [{\"id\": \"c1\", \"name\": \"Beauty\", \"children\": [{\"id\": \"c11\", \"name\": \"Massage\"}]}, {\"id\": \"c2\", \"name\": \"Spa\"}]},"
                + " \"GET /reservesSecondCategoryForModuleBBC/c1\": {\"results\": [{\"id\": \"c11\", \"name\": \"Massage\"}, {\"id\": \"c12\", \"name\": \"Hair\"}]},"
                + " \"GET /reservesCategoryListForBBC/fakeId\": {\"count\": 1, \"results\": [{\"id\": \"7\", \"name\": \"Massage\", \"deposit\": 5000}]},"
                + " \"GET /reservesCategoryListForBBC/fakeId?categoryId=c11&appId=appmaker&skip=0&limit=10&order=+deposit,priorOrder&latitude=0.0&longitude=0.0\": {\"count\": 1, \"results\": [{\"id\": \"9\", \"name\": \"Foot massage\"}]},"
                + " \"GET /commentNum\": {\"3\": 2, \"2\": 5, \"1\": 1}, \"GET /commentList/7\": {\"count\": 1, \"results\": [{\"id\": \"r1\", \"content\": \"Fine\"}]},"
                + " \"GET /homePageReserveAreaList\": [{\"name\": \"topBanner\", \"result\": {\"count\": 2, \"topBannerResults\": [{\"bannerName\": \"Spring\"}, {\"bannerName\": \"Summer\"}]}},"
                + " {\"name\": \"newArea\", \"alias\": \"New\", \"result\": {\"count\": 1, \"newAreaResults\": [{\"id\": \"7\", \"name\": \"Massage\"}]}},"
                + " {\"name\": \"boutique\", \"alias\": \"Picks\", \"result\": {\"count\": 2, \"boutiqueResults\": [{\"id\": \"c1\", \"name\": \"Beauty\"}, {\"id\": \"c2\", \"name\": \"Spa\"}]}},"
                + " {\"name\": \"popularArea\", \"result\": {\"count\": 0}}],"
                + " \"GET /reserveAreaByRecommend\": {\"name\": \"homePageBottom\", \"result\": {\"count\": 1, \"homePageBottomResults\": [{\"id\": \"8\", \"name\": \"Haircut\", \"tags\": [\"Quick\"]}]}},"
                + " \"GET /giftCards/forOrder\": {\"count\": 1, \"results\": [{\"id\": 1, \"cardNum\": \"G-1\", \"usableValue\": 2000, \"feeValue\": 2000}]},"
                + " \"POST /calcReserveOrderFee\": {\"maxGiftCardFee\": 2000, \"availableGiftCardIds\": [1]},"
                + " \"GET /giftCard/explain\": {\"explain\": \"One card an order\"},"
                + " \"POST /reserveOrder\": {\"id\": \"o1\", \"billNum\": \"B-1\", \"reserveName\": \"Massage\", \"finalAmount\": 5000}}");
        // Published before resetApis, so the rebuilt facades read this URL.
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetApis();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        // Signs out before stopping the server so no test leaves a saved account for the next.
        AccountManager.getInstance().logout(context);
        server.stop();
        resetApis();
    }

    /** The API facades keep the base URL they first saw: start them afresh for (and after) this server. */
    private static void resetApis() throws Exception {
        // Clears the reserve, account, mall and common API singletons.
        reset(ReserveRequests.class, "instance");
        reset(AccountApiClient.class, "sInstance");
        reset(app.api3.MallApi.class, "instance");
        reset(com.ixdelin.mobile.module.common.api.CommonApiManager.class, "instance");
    }

    /**
     * Sets a private static field to null by reflection; getDeclaredField throws if the class has
     * no field with that name.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Pumps the main looper in 10 ms steps until the condition holds or 500 rounds (about five
     * seconds) pass. It does not fail on timeout, so callers assert afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Logs in through the account client and saves the returned JSON as the signed-in account, so
     * screens see member 42 from the stub.
     */
    private void signIn() throws Exception {
        // A one-slot array lets the callback pass back the parsed body or the failure, since a
        // lambda or inner class cannot assign a local.
        Object[] body = new Object[1];
        AccountApiClient.getInstance().login("13800000042", "secret", null, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    body[0] = new JSONObject(result.string());
                } catch (Exception e) {
                    body[0] = e;
                }
            }

            @Override
            public void onFail(Throwable error) {
                body[0] = error;
            }
        });
        // Waits for either callback. On failure or a parse error the slot holds a Throwable, and
        // the cast below throws ClassCastException, failing the test.
        idleUntil(() -> body[0] != null);
        AccountManager.getInstance().saveAccount(context, (JSONObject) body[0]);
    }

    /** The screen the app's router starts for this link. */
    private static Intent route(String url) throws InterruptedException {
        // A throwaway activity to start from, so the intent the router starts can be read off its
        // shadow.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A false answer from openUrl is retried once after a one-second pause. The second result
        // is not checked; if no intent was started, null is returned.
        if (!UrlRouter2.openUrl(caller, url)) {
            Thread.sleep(1000); // the router takes one link a second
            UrlRouter2.openUrl(caller, url);
        }
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The item screen opened the way ReserveRouter opens it, with the item loaded. */
    private ReserveDetailActivity openItem() throws Exception {
        return openItem("7");
    }

    /**
     * Follows the item's web link through the router, checks that it resolves to the detail
     * screen, builds that screen, and waits until the item is loaded and at least one fragment is
     * attached. A last idle lets those fragments settle.
     */
    private ReserveDetailActivity openItem(String id) throws Exception {
        Intent link = route("https://www.ixdelin.cn/reservation/" + id);
        assertEquals(ReserveDetailActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ReserveDetailActivity activity = Robolectric.buildActivity(ReserveDetailActivity.class, link).setup().get();
        idleUntil(() -> activity.getReserveItem() != null && !activity.getSupportFragmentManager().getFragments().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View reserveButton(ReserveDetailActivity activity) {
        // Finds the reserve button by position: the second child of the content root's second
        // child. Any layout change that moves it breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(1)).getChildAt(1);
    }

    @Test
    public void signedInMemberBooksAnItemAndReachesTheCashierUnpaid() throws Exception {
        // Signs in first so the reserve button leads to confirmation rather than to the login.
        signIn();
        ReserveDetailActivity detail = openItem();
        assertEquals("Massage", detail.getReserveItem().getName());

        reserveButton(detail).performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReserveConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // The order passed to confirmation carries item 7, member 42 from the login answer, and
        // the deposit 5000 as pay money.
        ReserveOrder order = (ReserveOrder) confirm.getSerializableExtra("order");
        assertEquals(7, order.getReserveId());
        assertEquals(42, order.getMemId());
        assertEquals(5000, order.getPayMoney());

        // Children of the content root are reached by position: index 1 opens gift cards and index
        // 2 submits the order.
        ReserveConfirmActivity confirmActivity = Robolectric.buildActivity(ReserveConfirmActivity.class, confirm).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) confirmActivity.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(1).performClick(); // gift cards, priced by the server
        idleUntil(() -> !confirmActivity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(app.reserve.ReserveGiftCardDialog.class, confirmActivity.getSupportFragmentManager().getFragments().get(0).getClass());
        View cards = confirmActivity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(com.ixdelin.mobile.module.common.R.id.view_pager);
        // Waits for a row in the gift card dialog's pager, then checks that the row has height,
        // meaning it was laid out with content.
        idleUntil(() -> rows(cards) != null && rows(cards).getChildCount() > 0);
        assertTrue(rows(cards).getChildAt(0).getHeight() > 0); // a card to pick
        content.getChildAt(2).performClick();
        Intent pay = null;
        // Submitting posts the order, and other starts may be recorded first. Intents are drained
        // until one names PayActivity, for up to 1000 rounds of 10 ms.
        for (int i = 0; i < 1000 && (pay == null || !PayActivity.class.getName().equals(pay.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            pay = shadowOf(confirmActivity).getNextStartedActivity();
        }
        assertNotNull(pay);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The bill number and price come from the stub's order answer; the bill number is carried
        // under the key bilNum.
        assertEquals("B-1", pay.getStringExtra("bilNum"));
        assertEquals(5000, pay.getLongExtra("order_price", 0));

        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // Nothing is paid in the test, so the cashier's result stays RESULT_CANCELED.
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(cashier).getResultCode());
    }

    /** Gift cards closed before their explanation comes back: the order screen stays, nothing opens. */
    @Test
    public void giftCardsClosedBeforeTheirExplanationArrivesOpenNothing() throws Exception {
        signIn();
        ReserveDetailActivity detail = openItem();
        reserveButton(detail).performClick();
        ReserveConfirmActivity confirmActivity = Robolectric.buildActivity(ReserveConfirmActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) confirmActivity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Waits for the gift card sheet to be attached.
        idleUntil(() -> !confirmActivity.getSupportFragmentManager().getFragments().isEmpty());
        View sheet = confirmActivity.getSupportFragmentManager().getFragments().get(0).getView();
        // Tapping explain starts the explanation request, and close dismisses the sheet before
        // that answer arrives.
        sheet.findViewById(com.ixdelin.mobile.module.common.ResourceIds.explain).performClick();
        sheet.findViewById(com.ixdelin.mobile.module.common.ResourceIds.close).performClick();
        // Runs the dismissal now so the fragment is gone before the answer is handled.
        confirmActivity.getSupportFragmentManager().executePendingTransactions();
        Field retrofit = CommonLibApp.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // Reads the shared OkHttp client out of the common app's Retrofit instance by reflection,
        // so the test can watch its dispatcher.
        okhttp3.OkHttpClient http = (okhttp3.OkHttpClient) ((retrofit2.Retrofit) retrofit.get(CommonLibApp.getInstance())).callFactory();
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> http.dispatcher().runningCallsCount() == 0); // the explanation is answered
        // Once the late answer is handled, no fragment has come back and no screen has been
        // started.
        assertTrue(confirmActivity.getSupportFragmentManager().getFragments().isEmpty());
        org.junit.Assert.assertNull(shadowOf(confirmActivity).getNextStartedActivity());
    }

    /** An item with opening hours and no weekday list is booked for a date and a time within those hours. */
    @Test
    public void anItemWithoutWeekdaysTakesADateAndATimeInItsHours() throws Exception {
        // Item 11 has an empty validDate and the hours 09:00-18:00.
        ReserveDetailActivity detail = openItem("11");
        // The duration row opens a date picker first; confirming the date opens a time picker.
        detail.findViewById(app.res.ViewIds.durationRow).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH), tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 10:00 lies inside 09:00-18:00, so the shown text must end with that time after the
        // chosen date.
        time.updateTime(10, 0);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.TextView) detail.findViewById(app.res.ViewIds.durationText)).getText().toString().endsWith(" 10:00"));
    }

    @Test
    public void reservingWithoutSignInOpensTheLogin() throws Exception {
        // No sign-in here; stop() in the previous test logged out, so the screen sees no account.
        ReserveDetailActivity detail = openItem();
        reserveButton(detail).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        // The next start must not be the confirmation screen. The comparison allows a null
        // component, as an implicit intent has.
        assertFalse(ReserveConfirmActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        // Resolved through the package manager, so the login can be reached by an implicit intent.
        assertEquals(LoginActivity.class.getName(), context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void signedInMemberSeesTheirReservations() throws Exception {
        signIn();
        // The member's order list link, routed the same way as an item link.
        Intent link = route("https://www.ixdelin.cn/reservation/order/all");
        assertEquals(ReserveOrderListActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ReserveOrderListActivity activity = Robolectric.buildActivity(ReserveOrderListActivity.class, link).setup().get();
        android.widget.ListView list = activity.findViewById(com.ixdelin.mobile.module.common.R.id.lv_order);
        // Waits for more than two rows: the stub's two orders plus a footer row, as the count of
        // two after deletion shows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals("o1", ((ReserveOrder) list.getAdapter().getItem(0)).getId());
        // Row 0 is o1, status 1: it shows pay and cancel buttons and hides the confirm button.
        View unpaid = list.getAdapter().getView(0, null, list);
        android.widget.Button pay = unpaid.findViewById(app.res.ViewIds.orderPayButton);
        assertEquals(activity.getString(com.ixdelin.mobile.module.common.R.string.reserve_order_pay), pay.getText().toString());
        pay.performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        android.widget.Button cancel = unpaid.findViewById(app.res.ViewIds.orderCancelButton);
        assertEquals(activity.getString(com.ixdelin.mobile.module.common.R.string.cancel), cancel.getText().toString());
        // Cancel only asks: the dialog shows the cancel prompt and nothing is removed yet.
        cancel.performClick();
        assertEquals(activity.getString(com.ixdelin.mobile.module.common.R.string.prompt_cancel_order_reserve),
                ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, unpaid.findViewById(app.res.ViewIds.orderConfirmButton).getVisibility());
        // Row 1 is o2, status 6, a cancelled order: its confirm button is visible and acts as
        // delete.
        View cancelled = list.getAdapter().getView(1, null, list);
        android.widget.Button delete = cancelled.findViewById(app.res.ViewIds.orderConfirmButton);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog deletes o2, so the list drops to o1 and the footer.
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("o1", ((ReserveOrder) list.getAdapter().getItem(0)).getId());
        assertEquals(2, list.getAdapter().getCount()); // o1 and the footer
    }

    /** The first text view in the screen that shows this text. */
    private static android.widget.TextView text(View view, String shown) {
        // Depth-first search comparing the full text of each TextView; returns null when no view
        // shows the text.
        if (view instanceof android.widget.TextView && shown.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = text(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first list in the screen that has rows. */
    private static RecyclerView rows(View view) {
        // A RecyclerView counts only if it has an adapter with rows. An empty one is passed over,
        // but its children are still searched.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = rows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void secondLevelCategoryListsItsItems() throws Exception {
        // Category c1, whose second level the stub lists as c11 and c12.
        ReserveFirstCategoryActivity first = Robolectric.buildActivity(ReserveFirstCategoryActivity.class,
                new Intent().putExtra("id", "c1").putExtra("title", "Beauty")).setup().get();
        View screen = first.findViewById(android.R.id.content);
        // The outer list's first row holds a nested list, and that inner list carries the
        // second-level categories.
        idleUntil(() -> rows(screen) != null && rows(rows(screen).getChildAt(0)) != null);
        RecyclerView leaves = rows(rows(screen).getChildAt(0));
        assertEquals(2, leaves.getAdapter().getItemCount());
        // Tapping c11 opens the screen listing its items.
        leaves.getChildAt(0).performClick();
        Intent items = shadowOf(first).getNextStartedActivity();
        assertEquals(ReserveCategoryDetailActivity.class.getName(), items.getComponent().getClassName());

        ReserveCategoryDetailActivity detail = Robolectric.buildActivity(ReserveCategoryDetailActivity.class, items).setup().get();
        View list = detail.findViewById(android.R.id.content);
        idleUntil(() -> rows(list) != null && rows(list).getAdapter().getItemCount() > 1);
        assertEquals(2, rows(list).getAdapter().getItemCount()); // the item and the load-more footer
        assertTrue(rows(list).getHeight() > 0);
        assertEquals(detail.findViewById(com.ixdelin.mobile.module.common.R.id.swipe_layout), rows(list).getParent()); // pulled down, the list refreshes
        assertFalse(detail.findViewById(com.ixdelin.mobile.module.common.R.id.progress_loading).isShown()); // the load-more bar shows only while more load
        // The reloaded list can only come from the stub route whose query carries categoryId=c11,
        // order=+deposit,priorOrder and zero coordinates.
        View byPrice = detail.findViewById(app.res.ViewIds.depositSortLayout);
        assertTrue(byPrice.getHeight() > 0);
        // One tap sets the ascending price sort, which the arrow reports as 1.
        byPrice.performClick();
        assertEquals(1, ((com.ixdelin.mobile.module.common.widget.ArrowSortView) detail.findViewById(app.res.ViewIds.depositArrow)).getArrow());
        idleUntil(() -> text(list, "Foot massage") != null); // the category as the category, the sort as the order
        assertNotNull(text(list, "Foot massage"));
    }

    /** With distance sort offered and no fix, a user who refuses location is asked once and gets the default order. */
    @Test
    public void refusingLocationShowsTheDefaultOrderWithoutAskingAgain() throws Exception {
        // Puts a map key into the app's manifest metadata; the test relies on that key being
        // present for the location request to be made.
        android.content.pm.ApplicationInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        app.metaData = new android.os.Bundle();
        app.metaData.putString("com.amap.api.v2.apikey", "key");
        ReserveCategoryDetailActivity detail = Robolectric.buildActivity(ReserveCategoryDetailActivity.class,
                new Intent().putExtra("id", "c11").putExtra("mall_id", "m1")).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertNotNull(asked);
        // Answers every requested permission with PERMISSION_DENIED.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertSame(asked, shadowOf(detail).getLastRequestedPermission()); // not asked again
        app.reserve.ReserveSortFragment sort = (app.reserve.ReserveSortFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // With location refused, the list fragment receives the default sort string.
        assertEquals("priorOrder,-createdAt", sort.listFragment.getArguments().getString("sort"));
    }

    /** A fix that comes once the screen has stopped still brings the list, without a crash. */
    @Test
    public void aFixAfterTheScreenStoppedShowsTheList() throws Exception {
        android.content.pm.ApplicationInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        app.metaData = new android.os.Bundle();
        app.metaData.putString("com.amap.api.v2.apikey", "key");
        // System properties supply the position the test expects to arrive; they are cleared in
        // finally so other tests see none.
        System.setProperty("amap.latitude", "31.2");
        System.setProperty("amap.longitude", "121.5");
        try {
            org.robolectric.android.controller.ActivityController<ReserveCategoryDetailActivity> screen = Robolectric.buildActivity(ReserveCategoryDetailActivity.class,
                    new Intent().putExtra("id", "c11").putExtra("mall_id", "m1")).setup();
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so this reports every
            // permission granted. The app-level grant makes later permission checks agree.
            int[] granted = new int[asked.requestedPermissions.length];
            shadowOf(screen.get().getApplication()).grantPermissions(asked.requestedPermissions);
            screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            // The screen is stopped before the looper runs, so the position arrives while it is
            // stopped.
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idle(); // the fix comes
            app.reserve.ReserveSortFragment sort = (app.reserve.ReserveSortFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
            // The list fragment's latitude argument equals the supplied 31.2.
            assertEquals(31.2, sort.listFragment.getArguments().getDouble("location_la"), 0.0);
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
    }

    /** Outside a mall there is no distance sort: the filter toggle is the default sort, with no panel. */
    @Test
    public void theFilterToggleOutsideAMallSortsByDefault() throws Exception {
        android.content.pm.ApplicationInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        app.metaData = new android.os.Bundle();
        app.metaData.putString("com.amap.api.v2.apikey", "key");
        // No mall_id extra here, unlike the distance-sort tests.
        ReserveCategoryDetailActivity detail = Robolectric.buildActivity(ReserveCategoryDetailActivity.class,
                new Intent().putExtra("id", "c11")).setup().get();
        app.reserve.ReserveSortFragment sort = (app.reserve.ReserveSortFragment) detail.getSupportFragmentManager().getFragments().get(0);
        // Sorts by price first, so the toggle has a non-default sort to replace.
        sort.depositSortLayout.performClick();
        sort.filterToggleLayout.performClick();
        assertEquals(View.GONE, sort.filterPanel.getVisibility());
        assertEquals("priorOrder,-createdAt", sort.listFragment.getArguments().getString("sort"));
    }

    @Test
    public void theCategoryTabShowsTheFirstLevelAndLeadsToTheSecond() throws Exception {
        // A single module keyed mrcategory, set as the router's cached modules, makes the main
        // screen show the category tab.
        java.util.ArrayList<com.ixdelin.mobile.module.common.models.Module> modules = new java.util.ArrayList<>();
        modules.add(new com.ixdelin.mobile.module.common.models.Module("mrcategory", 0, "Categories", "", "", "", 0, false));
        // Cleared in finally so later tests do not inherit this module list.
        setStatic(UrlRouter2.class, "cachedModules", modules);
        try {
            com.ixdelin.mobile.appmaker.activities.MainActivity main = Robolectric.buildActivity(com.ixdelin.mobile.appmaker.activities.MainActivity.class).setup().get();
            View screen = main.findViewById(android.R.id.content);
            // Massage is c1's child, so once it shows, the first level and its children have
            // loaded.
            idleUntil(() -> text(screen, "Massage") != null);
            assertNotNull(text(screen, "Beauty")); // the group of the first-level category with children
            assertNotNull(text(screen, "Spa"));
            ((View) text(screen, "Massage").getParent()).performClick();
            // Tapping the row that holds Massage opens its items with id c11.
            Intent items = shadowOf(main).getNextStartedActivity();
            assertEquals(ReserveCategoryDetailActivity.class.getName(), items.getComponent().getClassName());
            assertEquals("c11", items.getStringExtra("id"));
        } finally {
            setStatic(UrlRouter2.class, "cachedModules", null);
        }
    }

    /**
     * Writes a private static field by reflection; used here to set and then clear the router's
     * cached modules.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void anItemShowsItsVoucherLabelsRecentReviewsAndVoucherSheet() throws Exception {
        ReserveDetailActivity detail = openItem();
        // The stub marks item 7 as having a usable voucher and lists two vouchers for it.
        android.widget.TextView label = detail.findViewById(app.res.ViewIds.voucherLabel2);
        idleUntil(() -> label.getText().length() > 0);
        assertEquals(View.VISIBLE, label.getVisibility());
        RecyclerView reviews = detail.findViewById(app.res.ViewIds.commentList);
        idleUntil(() -> reviews.findViewById(app.res.ViewIds.commentContent) != null); // the reviews come after the item
        assertTrue(reviews.getHeight() > 0);
        assertTrue(detail.findViewById(app.res.ViewIds.itemName).getBottom() <= reviews.getTop()); // the item first, its reviews below
        android.widget.TextView review = reviews.findViewById(app.res.ViewIds.commentContent);
        assertEquals("Fine", review.getText().toString());
        assertFalse(review.onCheckIsTextEditor()); // the review reads as text, not as a box to type in
        View row = (View) review.getParent(); // without the form's word count and booked item; its stars show, not take, a score
        assertEquals(View.GONE, row.findViewById(app.res.ViewIds.reserveName).getVisibility());
        assertTrue(((android.widget.RatingBar) row.findViewById(app.res.ViewIds.commentRating)).isIndicator());
        assertFalse(detail.findViewById(app.res.ViewIds.mapContainer).isShown()); // no map box without a store location
        reviews.scrollToPosition(reviews.getAdapter().getItemCount() - 1); // the footer after the reviews
        idleUntil(() -> reviews.findViewById(app.res.ViewIds.allCommentsButton) != null);
        assertEquals("All reviews", ((android.widget.TextView) reviews.findViewById(app.res.ViewIds.allCommentsButton)).getText().toString());

        // The voucher row opens a dialog whose list should hold the two stubbed vouchers and have
        // real height.
        detail.findViewById(app.res.ViewIds.voucherRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView vouchers = sheet.findViewById(app.res.ViewIds.voucherSheetList);
        idleUntil(() -> vouchers.getChildCount() == 2);
        assertEquals(2, vouchers.getChildCount());
        assertTrue(vouchers.getHeight() > 0);
    }

    @Test
    public void aMembersVoucherListsTheItemsItIsGoodFor() throws Exception {
        // Opened with voucher v1 and a caption, the screen should list Haircut, the stub's one
        // item for v1, and show the caption.
        com.ixdelin.mobile.module.business.activities.ReserveSearchActivity items = Robolectric.buildActivity(
                com.ixdelin.mobile.module.business.activities.ReserveSearchActivity.class,
                new Intent().putExtra("voucher_id", "v1").putExtra("voucher_info", "20 off 100")).setup().get();
        View screen = items.findViewById(android.R.id.content);
        idleUntil(() -> text(screen, "Haircut") != null);
        assertNotNull(text(screen, "Haircut"));
        assertNotNull(text(screen, "20 off 100"));
    }

    @Test
    public void reviewsHaveATabPerScoreWithItsCount() throws Exception {
        // The stub counts 2 reviews for score 3, 5 for score 2 and 1 for score 1; the screen
        // should show five tabs in all.
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, new Intent().putExtra("id", "7")).setup().get();
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(app.res.ViewIds.tabLayout);
        idleUntil(() -> tabs.getTabCount() == 5);
        assertEquals(5, tabs.getTabCount());
        // Tab 1 is the level-3 title formatted with 2, and tab 2 is the level-2 title formatted
        // with 5, matching the stub counts.
        assertEquals(String.format(activity.getString(app.res.StringIds.stringTabLevel3), 2), String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(String.format(activity.getString(app.res.StringIds.stringTabLevel2), 5), String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals(com.google.android.material.tabs.TabLayout.MODE_SCROLLABLE, tabs.getTabMode()); // each title reads whole, not a fifth of the width
        RecyclerView list = activity.findViewById(app.res.R.id.rv_comments);
        // Waits for the one review row from commentList/7.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(((View) activity.findViewById(app.res.ViewIds.viewPager)).getHeight(), list.getHeight()); // the list fills its page, inside the pull-to-refresh
        assertTrue(list.findViewById(app.res.ViewIds.commentRating).getWidth() < list.getWidth() / 2); // five small stars, not a bar across the row
    }

    @Test
    public void reserveHomeShowsAreasWithContentThenNearbyItems() throws Exception {
        // A bare AppCompat host; the reserve home fragment is added with commitNow so it is
        // attached before the lookups below.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new app.product.detail.ReserveChildFragment()).commitNow();
        View screen = host.findViewById(android.R.id.content);
        idleUntil(() -> rows(screen) != null && rows(screen).getAdapter().getItemCount() == 4);
        assertEquals(4, rows(screen).getAdapter().getItemCount()); // the banners, "New", the categories and the nearby area; the empty one is left out
        // View types as asserted: 1 for the banners, 8 for the New area, 5 for the categories and
        // 9 for the nearby area.
        assertEquals(1, rows(screen).getAdapter().getItemViewType(0));
        assertTrue(screen.findViewById(app.ids.IdRes.banner_pager).getHeight() > 0);
        assertEquals(8, rows(screen).getAdapter().getItemViewType(1));
        View newArea = rows(screen).getLayoutManager().findViewByPosition(1);
        assertTrue(newArea.findViewById(app.ids.IdRes.area_title).getBottom() <= newArea.findViewById(app.ids.IdRes.area_list).getTop()); // the title over its list
        assertEquals(5, rows(screen).getAdapter().getItemViewType(2));
        assertEquals(9, rows(screen).getAdapter().getItemViewType(3));
        // Scrolls to the categories so their rows bind; tapping Spa passes c2 as boutique_id.
        rows(screen).scrollToPosition(2);
        idleUntil(() -> text(screen, "Spa") != null);
        ((View) text(screen, "Spa").getParent()).performClick();
        assertEquals("c2", shadowOf(host).getNextStartedActivity().getStringExtra("boutique_id"));
        // The nearby area binds only once scrolled to; Quick is the tag of the recommended
        // Haircut.
        rows(screen).scrollToPosition(3);
        idleUntil(() -> text(screen, "Quick") != null);
        assertNotNull(text(screen, "Quick")); // a nearby item with tags
    }

    /** A home area of a kind the app does not know is left blank; the home list still shows. */
    @Test
    public void anUnknownHomeAreaIsLeftBlank() throws Exception {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The adapter is built directly from Gson-parsed areas, with no server involved.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new reserve.adapters.HomeAdapter(new com.google.gson.Gson().fromJson("[{\"name\": \"liveArea\", \"result\": {\"count\": 1}}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.ixdelin.mobile.module.business.models.ReserveArea>>() { }.getType())));
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // One child: the unknown liveArea still gets a row.
        assertEquals(1, list.getChildCount());
    }

    /** An ads area with two ads shows those two; the home list still shows. */
    @Test
    public void anAdsAreaWithTwoAdsShowsThem() throws Exception {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        // With two ads, the second image shows and the third stays gone.
        list.setAdapter(new reserve.adapters.HomeAdapter(new com.google.gson.Gson().fromJson("[{\"name\": \"adsArea\", \"result\": {\"count\": 2, \"adsAreaResults\": [{\"bannerName\": \"A\"}, {\"bannerName\": \"B\"}]}}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.ixdelin.mobile.module.business.models.ReserveArea>>() { }.getType())));
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewById(app.ids.IdRes.image_two).getVisibility());
        assertEquals(View.GONE, list.findViewById(app.ids.IdRes.image_three).getVisibility());
    }

    /** Items listed one under another inside a themed part of a screen show. */
    @Test
    public void itemsListedDownAThemedViewShow() throws Exception {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The list's context is wrapped in a light AppCompat theme, while its layout manager uses
        // the host.
        RecyclerView list = new RecyclerView(new androidx.appcompat.view.ContextThemeWrapper(host, androidx.appcompat.R.style.Theme_AppCompat_Light));
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        list.setAdapter(new reserve.adapters.ReserveItemAdapter(false, new com.google.gson.Gson().fromJson("[{\"id\": \"7\", \"name\": \"Massage\"}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.ixdelin.mobile.module.reverse.model.ReserveItem>>() { }.getType())));
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The item's name is found in the list, so the rows were bound.
        assertNotNull(text(list, "Massage"));
    }

    /** Pulled down after the category's items went, the list shows it is empty. */
    @Test
    public void aCategoryRefreshedAfterItsItemsWentShowsEmpty() throws Exception {
        // Replaces the server with one that answers only the recommend area of mall m1, holding
        // one item.
        server.stop();
        server = new StubServer("{\"GET /findByRecommendArea/m1\": {\"count\": 1, \"results\": [{\"id\": \"7\", \"name\": \"Massage\"}]}}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // Clears the facades again so they bind to the new URL.
        resetApis();
        ReserveCategoryDetailActivity detail = Robolectric.buildActivity(ReserveCategoryDetailActivity.class,
                new Intent().putExtra("is_bbc_reserve_category", true).putExtra("id", "c11").putExtra("mall_id", "m1")).setup().get();
        View list = detail.findViewById(android.R.id.content);
        idleUntil(() -> text(list, "Massage") != null);
        // Sends a new answer for the route as a request body, so the next load for m1 finds no
        // items.
        java.net.HttpURLConnection gone = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "findByRecommendArea/m1").openConnection();
        gone.setDoOutput(true);
        gone.getOutputStream().write("{\"count\": 0, \"results\": []}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, gone.getResponseCode()); // the server now lists no items
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(app.res.ViewIds.refreshLayout)).autoRefresh();
        // After the refresh started on the line before, the empty view must become visible.
        View empty = detail.findViewById(app.res.ViewIds.emptyView);
        com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** A reserve category link whose category the server answers with nothing opens the plain category screen. */
    @Test
    public void aReserveCategoryLinkWithoutItsCategoryOpensTheCategoryScreen() throws Exception {
        server.stop();
        // The route for category c9 answers JSON null.
        server = new StubServer("{\"GET /reserveCategory/c9\": null}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetApis();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlRouter2.openUrl(caller, "https://www.ixdelin.cn/mreservation/category/c9");
        Intent[] link = new Intent[1];
        // Assigns inside the condition so the loop leaves the started intent in the array.
        idleUntil(() -> (link[0] = shadowOf(caller).getNextStartedActivity()) != null);
        // The router falls back to the plain category module link.
        assertEquals("module.reserve.category", link[0].getData().getHost());
    }
}
