package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api3.MallApi;
import app.shop.ShopMainFragment;
import app.ids.IdRes;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.CommonLibApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stub.backend.StubServer;

/** The shop page (job 27): opened the way the shop lists open it, with the shop's objectId under "id". */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    private StubServer server;

    @After
    public void stop() throws Exception {
        if (server != null) server.stop();
        resetMallApi();
    }

    /** MallApi and CartManager keep the API and the preferences of the app they first saw: start them afresh. */
    private static void resetMallApi() throws Exception {
        for (Class<?> type : new Class<?>[]{MallApi.class, CartManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void shopPageShowsTheShopItsTabsAndItsPromotionEntry() throws Exception {
        server = new StubServer(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
        intent.putExtra("id", "s1");
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        ShopActivity activity = controller.get();
        TextView name = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            name = activity.findViewById(IdRes.shopName);
            View entry = activity.findViewById(IdRes.promotionEntry);
            if (name != null && entry.getVisibility() == View.VISIBLE) break;
            Thread.sleep(10);
        }
        assertEquals("Corner Shop", name.getText().toString());
        TabLayout tabs = activity.findViewById(IdRes.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // one ManJian voucher and no special offers: one promotion row
        TextView count = activity.findViewById(IdRes.promotionEntryCount);
        assertEquals(activity.getString(app.ids.StringRes.promotionCountFormat, 1), count.getText().toString());
    }

    /** Job 59: the shop home's label area lists its brands; a brand opens the area's products page under its title. */
    @Test
    public void labelAreaBrandOpensTheAreaProducts() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        seed.add("GET /shopActiveContent/s1", JsonParser.parseString("{}")); // no voucher header: only the blocks
        server = new StubServer(seed.toString());
        System.setProperty(CommonLibApp.API_BASE_URL, server.baseUrl());
        resetMallApi();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(res.R.style.AppTheme);
        ShopMainFragment home = ShopMainFragment.newInstance("s1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.onRefresh(null); // a pull to refresh (the layout's own auto refresh runs no animation here)
        View brand = null;
        for (int i = 0; i < 500 && brand == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            brand = find(host.getWindow().getDecorView(), "Orchard Farm");
            Thread.sleep(10);
        }
        ((View) brand.getParent().getParent()).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopSecondaryCategoryProductsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Orchard Farm", opened.getStringExtra("title_name"));
        assertEquals("mall_label_1", opened.getStringExtra("area_key"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
