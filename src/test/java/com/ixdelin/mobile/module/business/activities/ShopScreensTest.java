package com.ixdelin.mobile.module.business.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ids.IdRes;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cashier order detail (job 40) and the shop's map (job 33), opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    private static ListAdapter cashierRows(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashierOrderDetailActivity.class);
        intent.putExtra("cashierOrder", json);
        CashierOrderDetailActivity activity = Robolectric.buildActivity(CashierOrderDetailActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ListView) content.getChildAt(0)).getAdapter();
    }

    @Test
    public void cashierOrderDetailShowsTheOrderAndTheOperatorOnlyForOperatorOrders() {
        ListAdapter plain = cashierRows("{\"mallName\":\"Corner Shop\",\"billNum\":\"B-1\",\"orderSource\":1}");
        assertEquals(9, plain.getCount());
        TextView name = plain.getView(0, null, null).findViewById(IdRes.cashier_info_value);
        assertEquals("Corner Shop", name.getText().toString());

        ListAdapter operator = cashierRows("{\"mallName\":\"Corner Shop\",\"orderSource\":2,\"operatorUsername\":\"ann\"}");
        assertEquals(10, operator.getCount());
        TextView op = operator.getView(9, null, null).findViewById(IdRes.cashier_info_value);
        assertEquals("ann", op.getText().toString());
    }

    @Test
    public void mallMapMarksTheShop() {
        BusinessShop shop = new Gson().fromJson("{\"objectId\":\"s1\",\"name\":\"Corner Shop\",\"latitude\":31.2,\"longitude\":121.5}", BusinessShop.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallMapActivity.class);
        intent.putExtra("mall", shop);
        MallMapActivity activity = Robolectric.buildActivity(MallMapActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        Marker marker = ((MapView) content.getChildAt(0)).getMap().getMapScreenMarkers().get(0);
        assertEquals(31.2, marker.getPosition().latitude, 1e-9);
        assertEquals(121.5, marker.getPosition().longitude, 1e-9);
    }
}
