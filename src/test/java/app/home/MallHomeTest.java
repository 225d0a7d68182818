package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    private StubServer server;

    private void start(String extra) throws Exception {
        // the extra records go last, so they take the place of the seed's own records of the same path
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8");
        server = new StubServer(seed.substring(0, seed.lastIndexOf('}')) + "," + extra + "}");
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        // MallApi keeps the API of the app it was first made in; a fresh one reaches this server
        Field instance = MallApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void mallTabShowsTheSeededAreas() throws Exception {
        start("");
        RecyclerView home = openHome(3);
        HomeAdapter adapter = (HomeAdapter) home.getAdapter();
        // without visual config the home shows the home areas (a product area) with the
        // brand labels merged in, then the hot-recommend area ("home_bottom") as a product row
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(0));
        assertEquals(11, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        // the Fruit cards show the seeded price (1250 fen), not a panic price the area lacks
        RecyclerView fruit = home.getChildAt(0).findViewById(IdRes.recycler_view);
        assertEquals("¥12.5", ((TextView) fruit.getChildAt(0).findViewById(IdRes.product_price)).getText().toString());
        assertEquals("Brands", ((TextView) home.getChildAt(1).findViewById(IdRes.section_title)).getText().toString());
        RecyclerView brands = home.getChildAt(1).findViewById(IdRes.recycler_view);
        assertEquals("Orchard Farm", ((TextView) brands.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Recommended", ((TextView) home.getChildAt(2).findViewById(IdRes.section_title)).getText().toString());
    }

    @Test
    public void olderPathBindsTheHomeAreasOfTheServer() throws Exception {
        // the home areas of productHomeArea take their kinds' models (a banner binds as a BannerArea)
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"banner\", \"banners\": [{\"bannerName\": \"Welcome\", \"bannerImageUrl\": \"\"}]},"
                + " {\"recommendArea\": \"home_area_1\", \"defaultName\": \"Fruit\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]}]},");
        RecyclerView home = openHome(3);
        assertEquals(4, home.getAdapter().getItemViewType(0));
        assertEquals(2, home.getAdapter().getItemViewType(1));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        assertEquals("Fruit", ((TextView) home.getChildAt(1).findViewById(IdRes.section_title)).getText().toString());
    }

    @Test
    public void singleMerchantHomeShowsTheServersAreas() throws Exception {
        // job 43: the product module's home tab lists the typed areas of homeArea
        start("\"GET /homeArea\": {\"areas\": [{\"recommendArea\": \"banner\", \"banners\": [{\"bannerName\": \"Welcome\", \"bannerImageUrl\": \"\"}]},"
                + " {\"recommendArea\": \"home_area_1\", \"showType\": 1, \"defaultName\": \"Fruit\", \"products\": [{\"id\": \"p1\", \"title\": \"Apples\", \"price\": 1250}]}]},");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductFragment()).commitNow();
        RecyclerView home = null;
        for (int i = 0; i < 500 && (home == null || home.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            home = findList(host.getWindow().getDecorView());
        }
        assertEquals(2, home.getAdapter().getItemCount());
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        assertEquals(2, home.getChildCount());
        // job 47: a product card opens its product
        RecyclerView products = home.getChildAt(1).findViewById(R.id.recyclerView);
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        products.layout(0, 0, 1080, 2000);
        products.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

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

    /** Job 38: a shop area ("mallArea") of the home areas lists its shops; a shop opens its page. */
    @Test
    public void shopAreaListsItsShopsAndOpensOne() throws Exception {
        start("\"GET /productHomeArea/\": {\"areas\": [{\"recommendArea\": \"mallArea\", \"defaultName\": \"Shops\","
                + " \"malls\": [{\"objectId\": \"s1\", \"name\": \"Corner Shop\"}, {\"objectId\": \"s2\", \"name\": \"Bakery\"}]}]},");
        RecyclerView home = openHome(1);
        assertEquals(10, home.getAdapter().getItemViewType(0));
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 4000);
        RecyclerView shops = home.getChildAt(0).findViewById(IdRes.recycler_view);
        assertEquals(2, shops.getAdapter().getItemCount());
        shops.getChildAt(1).performClick();
        android.content.Intent shop = shadowOf((android.app.Activity) home.getContext()).getNextStartedActivity();
        assertEquals("s2", shop.getStringExtra("id"));
    }

    private static RecyclerView openHome(int count) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = null;
        for (int i = 0; i < 500 && (home == null || home.getAdapter().getItemCount() < count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            home = find(activity.getWindow().getDecorView());
        }
        assertNotNull(home);
        return home;
    }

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
