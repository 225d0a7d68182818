/*
 * Robolectric tests at xhdpi (density 2) for several app.util helpers: price formatting and
 * masking, scaled image URLs, the pinyin index and sort behind the region picker, zone names read
 * from ProvinceDatabase, the system share, and the share sheet of a web page. Several tests build
 * a plain Activity to host a dialog or to catch the Intent a helper starts. Tests that depend on a
 * singleton clear it by reflection first, so they start from a fresh instance.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import app.address.picker.PinyinSorter;
import app.region.CityModel;

/** Price text, image URLs, the region picker index, and share (and the share sheet of a web page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PriceImageRegionAndShareTest {
    /**
     * JUnit builds a new test instance for each test method, so this reads the application of the
     * test that is running.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void prices() {
        // assertEquals uses BigDecimal.equals, which also compares scale, so 1250 fen must come
        // back as 12.5 with scale 1, not as 12.50.
        assertEquals(new BigDecimal("12.5"), PriceSpanUtils.fenToYuanDecimal(1250));
        // Trailing zeros after the point are dropped, and the point too when nothing is left after
        // it: 123.00 becomes 123, while 123.10 becomes 123.1.
        assertEquals("123", PriceSpanUtils.trimPriceZeros("123.00"));
        assertEquals("123.1", PriceSpanUtils.trimPriceZeros("123.10"));
        // price_mask_mode is 0 in this build: a visitor still sees the price
        TextView price = new TextView(context);
        price.setText("9.90");
        PriceSpanUtils.maskPriceIfHidden(price);
        assertEquals("9.90", price.getText().toString());
    }

    @Test
    public void scaledImageUrls() {
        // dp to px at density 2; a zero height asks for the width only; a scheme is added
        assertEquals("http://img.example/a.png?imageView2/1/w/200/h/100", ImageUrlUtils.getScaledImageUrl(context, "img.example/a.png", 100, 50));
        // A width of 45 dp at density 2 becomes 90 px, and a URL that already has the https scheme
        // keeps it.
        assertEquals("https://img.example/a.png?imageView2/1/w/90", ImageUrlUtils.getScaledImageUrl(context, "https://img.example/a.png", 45, 0));
        // An empty URL gives null rather than a URL with only the query.
        assertEquals(null, ImageUrlUtils.getScaledImageUrl(context, "", 45, 45));
    }

    @Test
    public void screenWidthImageUrlBeforeAnyActivity() {
        // With the cached metrics cleared, the helper falls back to the context's resources, and a
        // width of -1 is replaced by the screen width in pixels.
        ImageUrlUtils.displayMetrics = null; // no Activity has asked yet
        assertEquals("http://img.example/a.png?imageView2/1/w/" + context.getResources().getDisplayMetrics().widthPixels,
                ImageUrlUtils.getScaledImageUrl(context, "img.example/a.png", -1, 0));
    }

    @Test
    public void regionIndexByPinyinInitial() throws Exception {
        List<CityModel> cities = Arrays.asList(city("上海"), city("北京"), city("广州"));
        // Gives the index of the city whose pinyin starts with the letter, in the list's current
        // order: beijing is at 1 and guangzhou at 2.
        assertEquals(1, PinyinSorter.getInstance().positionOfLetter(cities, 'B'));
        assertEquals(2, PinyinSorter.getInstance().positionOfLetter(cities, 'G'));
        assertEquals(0, PinyinSorter.getInstance().positionOfLetter(cities, 'Z')); // none
        // only codes with the "99" prefix are sorted, by pinyin
        assertSame(cities, PinyinSorter.getInstance().sortByName("110000", cities));
        // A code starting with 99 returns the cities in pinyin order: beijing, guangzhou,
        // shanghai.
        List<CityModel> sorted = PinyinSorter.getInstance().sortByName("990000", cities);
        assertEquals("北京 广州 上海", sorted.get(0).name + " " + sorted.get(1).name + " " + sorted.get(2).name);

        // the picker the product detail opens lists the regions imported at the start; a province opens its cities
        java.lang.reflect.Field db = ProvinceDatabase.class.getDeclaredField("instance");
        // Clears the ProvinceDatabase singleton so the picker opens a database for this test's
        // application rather than one kept from an earlier test.
        db.setAccessible(true);
        db.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.address.picker.CityPickerDialog picker = new app.address.picker.CityPickerDialog(activity);
        picker.show();
        // Runs the posted work so the picker's list is filled before it is counted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.ListView list = picker.findViewById(com.ixdelin.mobile.module.common.ResourceIds.listView);
        // The first list has 31 top-level regions.
        assertEquals(31, list.getAdapter().getCount());
        // Tapping the first region replaces the list with its cities, which must number more than
        // none and fewer than the 31 regions.
        list.performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.junit.Assert.assertTrue(list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < 31);
    }

    @Test
    public void zoneNameOfAStreetCodeNamesItsTown() {
        // Opens the region database through the singleton, and the test closes it itself.
        android.database.sqlite.SQLiteDatabase database = ProvinceDatabase.getInstance(context).openDatabase();
        // A street-level code gives the names of its province, city and district joined with no
        // separator.
        assertEquals("广东省深圳市南山区", ProvinceDatabase.getZoneName(database, "440305001"));
        database.close();
    }

    @Test
    public void shareOutsideTheAppSendsTitleAndLink() {
        ShareContent content = new ShareContent.Builder().title("Shoes").shareUrl("http://127.0.0.1/p/1").build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With false, share starts a chooser whose EXTRA_INTENT is a plain ACTION_SEND.
        ShareHelper.share(activity, content, false);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title and the link on two lines.
        assertEquals("Shoes\nhttp://127.0.0.1/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // buildH5Url appends src, which is the path prefixed with /maxh5/ and URL-encoded, so a/b
        // becomes %2Fmaxh5%2Fa%2Fb.
        assertEquals("http://h/?src=%2Fmaxh5%2Fa%2Fb", ShareHelper.buildH5Url(context, "http://h/", "a/b"));
    }

    @Test
    public void shareSheetOfAWebPageListsItsChannelsAndMoreOpensTheChooser() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openWebUrl only records the started Intent. That Intent is then used to build the page,
        // so the page gets the same extras.
        UrlRouter2.openWebUrl(caller, "https://appmaker.h5.app.example/h5/offer", "Offer");
        com.ixdelin.mobile.module.common.activities.WebViewActivity page = Robolectric.buildActivity(
                com.ixdelin.mobile.module.common.activities.WebViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the content frame.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((app.web.JsBridge) shadowOf(web).getJavascriptInterface("android_bridge")).toShare("http://127.0.0.1/offer", "", "Offer", "Tea");
        // The sheet that toShare opens does not appear at once, so the test polls for its channel
        // list.
        androidx.recyclerview.widget.RecyclerView channels = waitForChannels();
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < channels.getChildCount(); i++) {
            labels.append(((TextView) channels.getChildAt(i).findViewById(com.ixdelin.mobile.module.common.ResourceIds.share_item_title)).getText()).append(' ');
        }
        // There are four channels and a trailing More, and the loop adds a space after each label.
        assertEquals("WeChat Moments Weibo QQ More ", labels.toString());
        // The fifth item, More, opens the system chooser.
        channels.getChildAt(4).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
    }

    /**
     * Polls up to 300 times, roughly 10 ms each, for the latest dialog's channel list to be laid
     * out with children. Each round advances the looper by 10 ms of fake time and also lets real
     * time pass, for work done on other threads. After the last try it fails with an
     * AssertionError instead of returning null.
     */
    private static androidx.recyclerview.widget.RecyclerView waitForChannels() {
        for (int i = 0; i < 300; i++) {
            android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            androidx.recyclerview.widget.RecyclerView list = sheet == null ? null : sheet.findViewById(com.ixdelin.mobile.module.common.ResourceIds.rv_share_channels);
            if (list != null && list.getHeight() > 0 && list.getChildCount() > 0) {
                return list;
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no share sheet");
    }

    private static CityModel city(String name) {
        CityModel c = new CityModel();
        c.name = name;
        return c;
    }
}
