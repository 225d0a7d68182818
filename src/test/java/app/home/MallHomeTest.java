/*
 * Runs the mall and shop screens under Robolectric against a stub server whose answers are a seed
 * file plus records each case appends, and checks what the home lists, cards, popups and follow-on
 * screens show and start. start() builds the stub, points the app at it and clears MallApi's
 * static instance; each case then opens a screen, polls the main looper until its list fills,
 * measures and lays the list out at a fixed size so child views exist, and inspects them. Helpers
 * find lists in the view tree, open the flash-sale list and host the single-merchant home
 * fragment, and Calendar is a content provider that records inserted calendar rows for the
 * reminder case. The @After hook stops the server after each case.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api3.MallApi;
import app.ids.IdRes;

import com.ixdelin.mobile.appmaker.activities.MainActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.product.fragments.ProductFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.StubServer;

/**
 * The mall tab (BusinessFragment hosting the mall home ProductFragment2) shows the home areas of the
 * start seed.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {
    /**
     * Set by start(); each case calls start() first, since stopServer and the app's requests
     * depend on it.
     */
    private StubServer server;

    /**
     * extra is a run of JSON members, each ending in a comma, or empty.
     */
    private void start(String extra) throws Exception {
        // the extra records go last, so they take the place of the seed's own records of the same path
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        // The seed's last closing brace is cut off and the extra members are spliced in before a
        // new one: a seed of {"GET /a": 1} with extra "GET /b": 2, gives {"GET /a": 1,"GET /b":
        // 2,}.
        server = new StubServer(seed.substring(0, seed.lastIndexOf('}')) + "," + extra + "}");
        com.ixdelin.mobile.module.account.AccountTestSupport.useServer(server);
        // MallApi keeps the API of the app it was first made in; a fresh one reaches this server
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs after each case, failing ones included, so no stub server stays up into the next case.
     */
    @After
    public void stopServer() throws Exception {
        com.ixdelin.mobile.module.account.AccountTestSupport.stopServer(server);
    }

    @Test
    public void mallTabShowsTheSeededAreas() throws Exception {
        // An empty extra leaves the seed's records as they are.
        start("");
        // Waits for a home list with at least three rows before counts and view types are read.
        RecyclerView home = openHome(3);
        HomeAdapter adapter = (HomeAdapter) home.getAdapter();
        // without visual config the home shows the home areas (a product area) with the
        // brand labels merged in, then the hot-recommend area ("home_bottom") as a product row
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals(11, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        // A RecyclerView makes child views only once laid out; measuring exactly 1080 by 4000
        // pixels and laying out at that size gives getChildAt the rows to inspect.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        // the Fruit cards show the seeded price (1250 fen), not a panic price the area lacks
        RecyclerView fruit = home.getChildAt(0).findViewById(IdRes.recycler_view);
        assertEquals("¥12.5", ((TextView) fruit.getChildAt(0).findViewById(IdRes.product_price)).getText().toString());
        assertEquals("Brands", ((TextView) home.getChildAt(1).findViewById(IdRes.section_title)).getText().toString());
        RecyclerView brands = home.getChildAt(1).findViewById(IdRes.recycler_view);
        // The brand row's nested list shows the first brand's name in its android.R.id.text1 view.
        assertEquals("Orchard Farm", ((TextView) brands.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Recommended", ((TextView) home.getChildAt(2).findViewById(IdRes.section_title)).getText().toString());
    }

    @Test
    public void olderPathBindsTheHomeAreasOfTheServer() throws Exception {
        // the home areas of productHomeArea take their kinds' models (a banner binds as a BannerArea)
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"banner\", \"banners\": [{\"bannerName\": \"Welcome\", \"bannerImageUrl\": \"\"}]},"
                + " {\"recommendArea\": \"advertising\", \"banners\": [{\"bannerName\": \"A1\", \"bannerImageUrl\": \"\"}]},"
                + " {\"recommendArea\": \"home_area_1\", \"defaultName\": \"Fruit\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]}]},");
        // The appended productHomeArea record holds a banner, an advert and a product area, and
        // their rows must take view types 4, 6 and 2 in that order.
        RecyclerView home = openHome(3);
        assertEquals(4, home.getAdapter().getItemViewType(0));
        assertEquals(6, home.getAdapter().getItemViewType(1));
        assertEquals(2, home.getAdapter().getItemViewType(2));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        // the banner row is its banner alone, the advert row its cards; no empty views of the shared rows below them
        assertEquals(home.getChildAt(0).findViewById(IdRes.banner_layout).getHeight(), home.getChildAt(0).getHeight());
        assertEquals(View.VISIBLE, home.getChildAt(1).findViewById(IdRes.adv_card_first).getVisibility());
        assertEquals("Fruit", ((TextView) home.getChildAt(2).findViewById(IdRes.section_title)).getText().toString());
    }

    @Test
    public void flashSaleAreasShowTheirPeriodsAndListTheChosenOne() throws Exception {
        // a flash-sale area with periods shows them as tabs; "more" lists the chosen period
        long now = System.currentTimeMillis();
        // Two periods around the case's clock: the first began a minute ago (now - 60000 ms) and
        // ends in an hour, so it is running; the second starts in two hours and lasts half an
        // hour, so it is upcoming. The same list feeds the home area and the /panicPeriodList
        // answer.
        String periods = "[{\"start\": " + (now - 60000) + ", \"end\": " + (now + 3600000) + ", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250,"
                + " \"panicSwitch\": true, \"promotionType\": 0, \"panicPrice\": 900, \"panicCount\": 3, \"alreadyPanicCount\": 1, \"panicBegin\": " + (now - 60000) + ", \"panicEnd\": " + (now + 3600000) + "}]},"
                + " {\"start\": " + (now + 7200000) + ", \"end\": " + (now + 9000000) + ", \"products\": [{\"id\": \"p2\", \"title\": \"Pears\", \"price\": 900,"
                + " \"panicSwitch\": true, \"promotionType\": 0, \"panicPrice\": 600, \"panicCount\": 5, \"panicBegin\": " + (now + 7200000) + ", \"panicEnd\": " + (now + 9000000) + "}]}]";
        // Two flash-sale areas: Flash carries the period list and Deals does not, and their rows
        // must take different view types, 13 and 12.
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"home_area_panic\", \"defaultName\": \"Flash\", \"panicPeriodList\": " + periods + ","
                + " \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]},"
                + " {\"recommendArea\": \"home_area_panic\", \"defaultName\": \"Deals\", \"products\": [{\"id\": \"p3\", \"title\": \"Plums\", \"price\": 500}]}]},"
                + " \"GET /panicPeriodList\": {\"results\": " + periods + "},");
        RecyclerView home = openHome(3);
        assertEquals(13, home.getAdapter().getItemViewType(0));
        assertEquals(12, home.getAdapter().getItemViewType(1));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        com.google.android.material.tabs.TabLayout tabs = home.getChildAt(0).findViewById(IdRes.panic_tabs);
        // One tab per period, two here.
        assertEquals(2, tabs.getTabCount());
        TextView more = home.getChildAt(0).findViewById(IdRes.more_button);
        assertEquals("More", more.getText().toString());
        // the running period's card reads its sold share as a whole percent: 1 sold, 3 left
        assertEquals("25% sold", ((TextView) panicList(home, more).getChildAt(0).findViewById(R.id.panicPercentId)).getText().toString());
        // Selecting the second tab makes the upcoming period the chosen one, so the next More
        // lists Pears alone.
        tabs.getTabAt(1).select();
        RecyclerView products = panicList(home, more);
        // the period's product in the home's product card: its flash-sale price and the reminder
        assertEquals(1, products.getChildCount());
        View pears = products.getChildAt(0);
        assertEquals("Pears", ((TextView) pears.findViewById(R.id.titleId)).getText().toString());
        // Pears' flash-sale price is 600 fen, so only the digit 6 is required, leaving the
        // currency sign and decimal form open.
        assertEquals(true, ((TextView) pears.findViewById(R.id.priceId)).getText().toString().contains("6"));
        TextView remind = pears.findViewById(R.id.actionButtonId);
        // The period has not started yet, so the card's action button must be shown and clickable.
        assertEquals(true, remind.isShown() && remind.hasOnClickListeners());
        assertEquals(products.getContext().getString(R.string.remind), remind.getText().toString());
    }

    @Test
    public void articleListMoreOpensTheListUnderTheAreasTitle() throws Exception {
        // A single article area named News; the intent its More starts must carry that name as its
        // title extra.
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"home_area_article_item\", \"defaultName\": \"News\", \"articles\": [{\"id\": \"c1\", \"title\": \"Harvest\"}]}]},");
        RecyclerView home = openHome(3);
        assertEquals(8, home.getAdapter().getItemViewType(0));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        home.getChildAt(0).findViewById(IdRes.more_button).performClick();
        // The list activity is not launched; only the intent recorded on the home's activity is
        // read.
        Intent list = shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity();
        assertEquals("News", list.getStringExtra("title"));
    }

    /** The flash-sale list that the area's "more" opens, once it shows its products. */
    private static RecyclerView panicList(RecyclerView home, TextView more) throws InterruptedException {
        more.performClick();
        Intent list = shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity();
        // visible() attaches the screen's window, so the list is laid out as the looper idles and
        // its children appear.
        android.app.Activity panic = Robolectric.buildActivity(com.ixdelin.mobile.module.business.activities.PanicListActivity.class, list).setup().visible().get();
        // The list is taken as the first child of the content frame, the view the activity set as
        // its content.
        RecyclerView products = (RecyclerView) ((ViewGroup) panic.findViewById(android.R.id.content)).getChildAt(0);
        // Polls at most 500 rounds of idling plus 10 ms, about five seconds, and returns the list
        // even if still empty, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && products.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return products;
    }

    @Test
    public void theHomeVoucherPopupLeadsAMemberToTheNewMemberVouchers() throws Exception {
        // the mall home asks for the home voucher; a member popup opens the new-member vouchers
        start("\"GET /vouchers/home\": {\"popupType\": 1, \"newUserPopupImage\": \"\", \"vouchers\": [{\"objectId\": \"v9\", \"name\": \"Welcome gift\", \"faceValue\": 500, \"voucherEffectiveDateType\": 1, \"effectiveDays\": 7}]},");
        RecyclerView home = openHome(3);
        // Sign-in comes after the home is open; the latest dialog is then taken as the voucher
        // popup.
        com.ixdelin.mobile.module.account.AccountTestSupport.signIn(home.getContext());
        android.app.Dialog popup = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        // The popup's action view starts the next activity; its intent is read from the home
        // activity's shadow.
        popup.findViewById(com.ixdelin.mobile.module.common.ResourceIds.actionView).performClick();
        Intent vouchers = shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity();
        assertEquals(com.ixdelin.mobile.module.common.activities.NewMemberVoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        // the screen lists the popup's vouchers, and a member claims one there
        android.app.Activity screen = Robolectric.buildActivity(com.ixdelin.mobile.module.common.activities.NewMemberVoucherActivity.class, vouchers).setup().visible().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // One idle lets the voucher screen's pending main-thread work bind its first card.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome gift", ((TextView) list.getChildAt(0).findViewById(R.id.voucherName)).getText().toString());
        // the day count is coloured apart from the card it stands on
        android.text.Spanned days = (android.text.Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.voucherDate)).getText();
        // The line is built from the stub record's effectiveDays of 7, with
        // voucherEffectiveDateType 1.
        assertEquals("Valid for 7 days after claiming", days.toString());
        // The first foreground-colour span over the text must differ from the card's default
        // colour.
        assertNotEquals(screen.getColor(R.color.voucherDefaultColor), days.getSpans(0, days.length(), android.text.style.ForegroundColorSpan.class)[0].getForegroundColor());
        TextView claim = list.getChildAt(0).findViewById(R.id.voucherAction);
        claim.performClick();
        // The claim completes later; the loop polls up to 500 rounds and re-reads the row's button
        // each time, so a view replaced by a rebind is the one compared with voucherGot.
        for (int i = 0; i < 500 && !screen.getString(R.string.voucherGot).equals(String.valueOf(claim.getText())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            claim = list.getChildAt(0).findViewById(R.id.voucherAction);
        }
        assertEquals(screen.getString(R.string.voucherGot), claim.getText().toString());
    }

    @Test
    public void aClosedVoucherPopupLetsTheNextOneShow() throws Exception {
        // once the home's popup is closed, the next opening of the home shows its popup again
        start("\"GET /vouchers/home\": {\"popupType\": 1, \"newUserPopupImage\": \"\", \"vouchers\": [{\"objectId\": \"v9\", \"name\": \"Welcome gift\"}]},");
        // The first opening's popup, a CommonDialog, is awaited before it is closed.
        openHome(3);
        assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.CommonDialog));
        final android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        first.findViewById(com.ixdelin.mobile.module.common.ResourceIds.closeView).performClick();
        // A second MainActivity is built; waitFor accepts only a CommonDialog that is a different
        // instance from the closed one.
        openHome(3);
        assertTrue(com.ixdelin.mobile.module.account.AccountTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != first && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.CommonDialog));
        android.app.Dialog next = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        // closed too (its close reaches the queue on the main loop), so the popups of the later cases show
        next.findViewById(com.ixdelin.mobile.module.common.ResourceIds.closeView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleMerchantHomeShowsTheServersAreas() throws Exception {
        // the product module's home tab lists the typed areas of homeArea
        start("\"GET /homeArea\": {\"areas\": [{\"recommendArea\": \"banner\", \"banners\": [{\"bannerName\": \"Welcome\", \"bannerImageUrl\": \"\"}]},"
                + " {\"recommendArea\": \"home_area_1\", \"showType\": 1, \"defaultName\": \"Fruit\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]},"
                + " {\"recommendArea\": \"advertising\", \"banners\": [{\"bannerName\": \"A\"}, {\"bannerName\": \"B\"}, {\"bannerName\": \"C\"}]},"
                + " {\"recommendArea\": \"home_area_2\", \"showType\": 5, \"defaultName\": \"Nuts\", \"products\": [{\"id\": \"p5\", \"title\": \"Almonds\", \"price\": 800}]}]},");
        // A plain AppCompatActivity hosts ProductFragment directly; its shadow records the product
        // detail intent checked at the end.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView home = openSingleMerchantHome(host);
        // Four areas in the homeArea record give four rows, and all four have views after the
        // 4000-pixel layout.
        assertEquals(4, home.getAdapter().getItemCount());
        assertEquals(4, home.getChildCount());
        // a small-card area (show type 5) shows its product's card
        RecyclerView nuts = home.getChildAt(3).findViewById(R.id.recyclerView);
        nuts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        nuts.layout(0, 0, 1080, 2000);
        assertEquals("Almonds", ((TextView) nuts.getChildAt(0).findViewById(R.id.titleId)).getText().toString());
        // the advert grid (its code sets its cards' percent widths) shows a wide card over two half ones
        assertEquals(1080, home.getChildAt(2).findViewById(R.id.home__item_card_child_left_top).getWidth());
        assertEquals(540, home.getChildAt(2).findViewById(R.id.home__item_card_child_left_bottom).getWidth());
        java.util.ArrayList<View> titled = new java.util.ArrayList<>();
        // findViewsWithText matches text containing the string regardless of case, so one match
        // means the area's title appears once in the row.
        home.getChildAt(1).findViewsWithText(titled, "Fruit", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titled.size());
        // the product row shows its own header, not the article and channel rows' parts
        assertEquals(View.GONE, home.getChildAt(1).findViewById(R.id.area_header).getVisibility());
        // a product card opens its product
        RecyclerView products = home.getChildAt(1).findViewById(R.id.recyclerView);
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 2000);
        // Clicking the first card of the Fruit area's nested list must start
        // ProductDetailActivity.
        products.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void singleMerchantAreaOfAnUnknownShowTypeHasNoCards() throws Exception {
        // an area whose show type has no card layout gets no card rows (a reused list would create a card with no view)
        start("\"GET /homeArea\": {\"areas\": [{\"recommendArea\": \"home_area_1\", \"showType\": 6, \"defaultName\": \"Fruit\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]},"
                + " {\"recommendArea\": \"home_area_2\", \"showType\": 5, \"defaultName\": \"Nuts\", \"products\": [{\"id\": \"p5\", \"title\": \"Almonds\", \"price\": 800}]}]},");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both areas still get a row each, two children in all; only the show-type-6 area's nested
        // list has no items.
        RecyclerView home = openSingleMerchantHome(host);
        assertEquals(2, home.getChildCount());
        RecyclerView fruit = home.getChildAt(0).findViewById(R.id.recyclerView);
        assertEquals(0, fruit.getAdapter().getItemCount());
    }

    private static RecyclerView openSingleMerchantHome(AppCompatActivity host) throws Exception {
        // The theme is set before the fragment is added, so its views inflate with the app's theme
        // attributes.
        host.setTheme(R.style.AppTheme);
        // commitNow adds the fragment synchronously, so its view exists before polling starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductFragment()).commitNow();
        RecyclerView home = null;
        // Polls up to 500 rounds, each idling the main looper and sleeping 10 ms, until some
        // RecyclerView under the decor view has an adapter.
        for (int i = 0; i < 500 && (home == null || home.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            home = findList(host.getWindow().getDecorView());
        }
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        return home;
    }

    @Test
    public void singleMerchantFlashSaleCardRemindsOfItsStart() throws Exception {
        // an upcoming flash sale's Remind puts its start into the calendar (the device's calendar is a stand-in here)
        long begin = System.currentTimeMillis() + 3600000;
        // The sale begins an hour after the case's clock and ends an hour after that, so it is
        // upcoming when the card is shown.
        start("\"GET /homeArea\": {\"areas\": [{\"recommendArea\": \"home_area_panic\", \"showType\": 1, \"defaultName\": \"Flash\", \"products\": [{\"id\": \"p21\","
                + " \"title\": \"Cherries\", \"price\": 3000, \"panicSwitch\": true, \"panicPrice\": 1990, \"panicBegin\": " + begin + ", \"panicEnd\": " + (begin + 3600000) + "}]}]},");
        // The recording Calendar provider is registered under the calendar authority,
        // com.android.calendar, so calendar inserts made there land in its rows map.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both calendar permissions are granted up front, so neither is missing when Remind is
        // clicked.
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");
        RecyclerView products = openSingleMerchantHome(host).getChildAt(0).findViewById(R.id.recyclerView);
        TextView remind = products.getChildAt(0).findViewById(R.id.actionButtonId);
        remind.performClick();
        // One idle lets the click's queued work finish before the label and inserted row are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.reminded), remind.getText().toString());
        // Events inserts are kept under the key events, the first path segment of their URI; the
        // first event must carry the product title and the sale's start.
        assertEquals("Cherries", calendar.rows.get("events").get(0).getAsString(android.provider.CalendarContract.Events.DESCRIPTION));
        assertEquals(begin, (long) calendar.rows.get("events").get(0).getAsLong(android.provider.CalendarContract.Events.DTSTART));
    }

    /** The device's calendar: keeps the rows inserted into each table and lists them. */
    public static class Calendar extends android.content.ContentProvider {
        /**
         * Rows per table, keyed by the URI's first path segment; each list keeps insertion order,
         * so a row's index plus one is its _id.
         */
        final java.util.Map<String, java.util.List<android.content.ContentValues>> rows = new java.util.HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The first insert into a table creates its list; later ones append to it.
            java.util.List<android.content.ContentValues> table = rows.computeIfAbsent(uri.getPathSegments().get(0), k -> new java.util.ArrayList<>());
            // The id is the row's position counted from one: into a table of two rows, the third
            // insert gets _id 3.
            values.put("_id", table.size() + 1);
            table.add(values);
            // The returned URI drops any query part and ends in the new row's id, which after the
            // add equals the table's size.
            return android.content.ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table.size());
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // getOrDefault does not store the empty list, so querying an unknown table leaves rows
            // unchanged.
            java.util.List<android.content.ContentValues> table = rows.getOrDefault(uri.getPathSegments().get(0), new java.util.ArrayList<>());
            // Columns come from the first row's keys; an empty table yields a cursor with only an
            // _id column and no rows.
            String[] columns = table.isEmpty() ? new String[] {"_id"} : table.get(0).keySet().toArray(new String[0]);
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (android.content.ContentValues row : table) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // A row lacking one of the first row's keys gets null in that column.
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Test
    public void singleMerchantProductRowShowsOnlyItsWorkingCartButton() throws Exception {
        // in the single-button cart mode a product row shows its add-to-cart button, not the quick-buy +/- pair
        start("\"GET /productListByCategoryId/3\": {\"count\": 1, \"results\": [{\"id\": \"7\", \"title\": \"Kiwi\", \"price\": 300, \"valid\": true}]},");
        // visible() attaches the window, which isShown needs before it can return true for the
        // row's buttons.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.setTheme(R.style.AppTheme);
        // The fragment is made for shop s1 and category 3, the category of the stubbed
        // /productListByCategoryId/3 path.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, app.product.detail.ShopProductFragment3.newInstance("s1", 3, false, false)).commitNow();
        RecyclerView products = host.findViewById(IdRes.product_recycler);
        // Polls until the category's single stubbed product is in the adapter, at most 500 rounds
        // of about 10 ms.
        for (int i = 0; i < 500 && products.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 2000);
        View row = products.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(IdRes.quickBuyLayout).getVisibility());
        // isShown is false if the button or any ancestor is not visible, so this holds whether the
        // button or its container is hidden.
        assertEquals(false, row.findViewById(IdRes.addToCartButton).isShown());
        assertEquals(true, row.findViewById(IdRes.instantBuy).isShown() && row.findViewById(IdRes.instantBuy).hasOnClickListeners());
        // the button shows its "+"
        assertEquals(android.R.drawable.ic_input_add, shadowOf(((android.widget.ImageView) row.findViewById(IdRes.instantBuy)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shopProductsThatFailToLoadShowTheErrorNotTheEmptyList() throws Exception {
        // when the shop's products cannot be had, the page says so instead of showing an empty shelf
        start("\"GET /productListByCategoryId/4 500\": {\"errorMessage\": \"unavailable\"},");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.setTheme(R.style.AppTheme);
        // Category 4's stub key carries 500 after the path; with that answer the error layout must
        // turn visible while the empty view stays gone.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, app.product.detail.ShopProductFragment3.newInstance("s1", 4, false, false)).commitNow();
        View error = host.findViewById(IdRes.error_layout);
        // Polls until the error layout is visible; the assertions after the loop still run if it
        // never is.
        for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, host.findViewById(IdRes.empty_view).getVisibility());
    }

    /**
     * Depth-first, returns the first RecyclerView in child order whatever its adapter, or null
     * when there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shop area ("mallArea") of the home areas lists its shops; a shop opens its page. */
    @Test
    public void shopAreaListsItsShopsAndOpensOne() throws Exception {
        // A shop area with two shops, s1 and s2.
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"mallArea\", \"defaultName\": \"Shops\","
                + " \"malls\": [{\"objectId\": \"s1\", \"name\": \"Corner Shop\"}, {\"objectId\": \"s2\", \"name\": \"Bakery\"}]}]},");
        // openHome(1) waits for a single row, enough since only the first row is inspected.
        RecyclerView home = openHome(1);
        assertEquals(10, home.getAdapter().getItemViewType(0));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        RecyclerView shops = home.getChildAt(0).findViewById(IdRes.recycler_view);
        assertEquals(2, shops.getAdapter().getItemCount());
        // Clicking the second shop card must start a screen carrying s2 as its id extra.
        shops.getChildAt(1).performClick();
        android.content.Intent shop = shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity();
        assertEquals("s2", shop.getStringExtra("id"));

        // its More opens the recommended shops: shop rows with the server's distance, a tap opens the shop
        home.getChildAt(0).findViewById(IdRes.more_button).performClick();
        android.app.Activity more = Robolectric.buildActivity(com.ixdelin.mobile.module.business.activities.RecommendShopListActivity.class,
                shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity()).setup().get();
        // The recommended list is reached by position: the second child of the first child of the
        // content frame.
        RecyclerView recommended = (RecyclerView) ((ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Polls up to 300 rounds, about three seconds, until two shops are listed.
        for (int i = 0; i < 300 && recommended.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // measure(0, 0) passes UNSPECIFIED specs of size 0, letting the list size itself before
        // the fixed layout.
        recommended.measure(0, 0);
        recommended.layout(0, 0, 1080, 2000);
        // The first row's distance text must read as the stub server reports it, 0.3km.
        assertEquals("Distance: 0.3km", ((android.widget.TextView) recommended.getChildAt(0).findViewById(IdRes.distanceText)).getText().toString());
        recommended.getChildAt(1).performClick();
        // A tap on the second recommended shop must also start a screen with id s2.
        assertEquals("s2", shadowOf(more).getNextStartedActivity().getStringExtra("id"));
    }

    /**
     * Builds a fresh MainActivity and polls until the home list holds at least count rows; 500
     * rounds of 10 ms bound the wait near five seconds, and the list found last is returned even
     * if shorter than count.
     */
    private static RecyclerView openHome(int count) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = null;
        for (int i = 0; i < 500 && (home == null || home.getAdapter().getItemCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            home = find(activity.getWindow().getDecorView());
        }
        // Fails the case when no home list appeared at all.
        assertNotNull(home);
        return home;
    }

    /**
     * Like findList, but a RecyclerView whose adapter is not a HomeAdapter, or that has no
     * adapter, is searched through rather than returned.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HomeAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
