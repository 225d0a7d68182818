package com.ixdelin.mobile.module.business.activities;

import static com.ixdelin.mobile.module.business.activities.OrderConfirmActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stub.backend.StubServer;

/** Job 76: gift cards at checkout. The dialog lists the group's usable cards; the chosen ones are priced again. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardDialogTest {
    private StubServer server;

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

    @Test
    public void chosenCardsArePricedForTheirGroup() throws Exception {
        server = OrderConfirmActivityTest.signIn("{\"POST /login\": {\"id\": \"u1\", \"sessionToken\": \"s-1\"},"
                + " \"POST /calOrderFee/u1\": {\"itemsResult\": [{\"realPrice\": 2500, \"maxGiftCardFee\": 2000,"
                + " \"availableGiftCardIds\": [1, 2], \"notAvailableGiftCardIds\": [3]}, {\"realPrice\": 1250}]},"
                + " \"GET /shoppingCards/forOrder?usable=true&mallId=m1&type=1&ids=1&ids=2\": {\"count\": 2,"
                + " \"results\": [{\"id\": 1, \"cardNum\": \"C1\", \"usableValue\": 1500}, {\"id\": 2, \"cardNum\": \"C2\", \"usableValue\": 900}]},"
                + " \"GET /shoppingCards/forOrder\": {\"count\": 0, \"results\": []}}");
        resetCommonApi();
        OrderConfirmActivity activity = OrderConfirmActivityTest.confirm();
        LinearLayout root = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> root.getChildAt(3).isEnabled());
        OrderConfirmAdapter adapter = (OrderConfirmAdapter) ((RecyclerView) root.getChildAt(1)).getAdapter();

        new GiftCardSelector(activity, adapter).show(0, "m1");
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("giftCard") != null);
        GiftCardDialogFragment dialog = (GiftCardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("giftCard");
        await(() -> dialog.getChildFragmentManager().getFragments().size() == 2);
        View usable = ((ShoppingCardListFragment) dialog.getChildFragmentManager().getFragments().get(0)).getView();
        RecyclerView cards = usable.findViewById(CommonIds.recycler_view);
        await(() -> cards.getAdapter().getItemCount() == 2 && cards.getChildCount() > 0);

        cards.getChildAt(0).findViewById(ResourceIds.select_layout).performClick();
        usable.findViewById(CommonIds.confirm).performClick();
        await(() -> {
            try {
                JSONArray ids = new JSONArray(OrderConfirmActivityTest.get(server, "calOrderFee/u1")).getJSONObject(0).optJSONArray("giftCardIds");
                return ids != null && ids.length() == 1 && ids.getLong(0) == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(1, adapter.getGiftCardIds().get(0).size());
        assertEquals(Long.valueOf(1), adapter.getGiftCardIds().get(0).get(0));
    }
}
