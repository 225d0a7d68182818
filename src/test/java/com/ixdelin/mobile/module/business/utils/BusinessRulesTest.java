package com.ixdelin.mobile.module.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.business.models.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The device cart (one entry a product and spec, counts kept across reads, listeners told of
 * changes), the flash-sale period tabs (start time over the state at this moment) and the saving
 * of an offer's promotions on a cart amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessRulesTest {

    private static ProductData entry(String id, String spec, int count) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"customAttrKey\":\"" + spec + "\",\"count\":" + count + "}", ProductData.class);
    }

    private static int badge(List<ProductData> products) {
        int quantity = 0;
        for (ProductData p : products) {
            quantity += p.getCount();
        }
        return quantity;
    }

    @Test
    public void entriesAreKeptPerProductAndSpec() {
        Context context = RuntimeEnvironment.getApplication();
        CartManager cart = CartManager.getInstance(context);
        final int[] changes = {0};
        cart.addListener(() -> changes[0]++);

        cart.addProduct(entry("7", "red", 2));
        cart.updateProduct(entry("7", "blue", 1));
        // the same product and spec replaces the entry (the spec dialog adds the counts before)
        ProductData red = entry("7", "red", 5);
        cart.updateProduct(red);
        assertEquals(2, cart.getProducts().size());
        assertEquals(6, badge(cart.getCartItems()));

        CartDataManager.getInstance(context).delete(entry("7", "blue", 0));
        assertEquals(1, ShoppingCartManager.getInstance(context).getCartList().size());
        assertEquals(5, badge(cart.getProducts()));
        // deleting what the cart does not hold changes nothing
        cart.deleteProduct(entry("8", "red", 1));
        assertEquals(4, changes[0]);

        // a cleared preferences file (logout) is an empty cart
        context.getSharedPreferences("cart", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(0, cart.getProducts().size());
    }

    private static PanicPeriod period(long start, long end) {
        return new Gson().fromJson("{\"start\":" + start + ",\"end\":" + end + "}", PanicPeriod.class);
    }

    @Test
    public void periodTabsTellTheStateNow() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        String upcoming = PeriodUtils.getPeriodTitle(context, period(now + hour, now + 2 * hour));
        String running = PeriodUtils.getPeriodTitle(context, period(now - hour, now + hour));
        String ended = PeriodUtils.getPeriodTitle(context, period(now - 2 * hour, now - hour));
        assertTrue(upcoming.endsWith(context.getString(app.ids.StringRes.panic_not_started)));
        assertTrue(running.endsWith(context.getString(app.ids.StringRes.panic_in_progress)));
        assertTrue(ended.endsWith(context.getString(app.ids.StringRes.panic_ended)));
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now + hour)), upcoming.split("\n")[0]);
    }

    @Test
    public void theBestReachedTierSaves() {
        Context context = RuntimeEnvironment.getApplication();
        List<Promotion> promotions = new Gson().fromJson("[{\"type\":1,\"conditionsAmount\":10000,\"preferential\":\"1000\"},"
                + "{\"type\":1,\"conditionsAmount\":20000,\"preferential\":\"3000\"},"
                + "{\"type\":2,\"conditionsAmount\":12000,\"preferential\":\"9\"}]", new TypeToken<List<Promotion>>() {
        }.getType());
        CartPromotionHelper cart = new CartPromotionHelper(context);
        // 150.00: 10.00 off beats nothing, 10% off (15.00) beats 10.00 off
        assertEquals(1500, cart.getBestPreferential(promotions, 15000).getPreferential());
        assertEquals(2, cart.getBestPreferential(promotions, 15000).getType());
        // 110.00: only the first reduction tier is reached
        assertEquals(1000, new PromotionCalculator(context).calculate(promotions, 11000).getPreferential());
        // 250.00: 30.00 off beats 25.00 (10%)
        assertEquals(3000, new PreferentialCalculator(context).calculate(promotions, 25000).getPreferential());
        // nothing reached: the first kind's tiers as the headline, no saving
        assertEquals(0, new PromotionHelper(context).findActive(promotions, 0L).getPreferential());
        assertEquals(context.getString(app.ids.StringRes.promotion_label_reduction), new PromotionHelper(context).findActive(promotions, 0L).getLabel());
        assertTrue(new PromotionHelper(context).findActive(promotions, 0L).getTitle().contains("，"));
    }
}
