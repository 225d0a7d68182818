package com.ixdelin.mobile.module.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.business.models.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The device cart (one entry a product and spec, counts kept across reads, listeners told of
 * changes) and the flash-sale period tabs (start time over the state at this moment).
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
        String running = PeriodUtils.getPeriodTabText(context, period(now - hour, now + hour));
        String ended = PeriodUtils.getPeriodTitle(context, period(now - 2 * hour, now - hour));
        assertTrue(upcoming.endsWith(context.getString(app.ids.StringRes.panic_not_started)));
        assertTrue(running.endsWith(context.getString(app.ids.StringRes.panic_in_progress)));
        assertTrue(ended.endsWith(context.getString(app.ids.StringRes.panic_ended)));
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now + hour)), upcoming.split("\n")[0]);
    }
}
