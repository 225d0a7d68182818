/*
 * Hosts one OrderListFragment in a frame layout built in code.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.product.detail.OrderListFragment;

/** The member's mall cashier orders (the router's {@code module.account.mcashierorder}): all of them, in {@link OrderListFragment}. */
public class CashierOrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The frame needs an id so the transaction can target it and the fragment can be restored
        // into it.
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it itself and a second add would stack another list.
        if (savedInstanceState == null) {
            // Argument 0 gives the full list of orders.
            getSupportFragmentManager().beginTransaction().add(content.getId(), OrderListFragment.newInstance(0)).commit();
        }
    }
}
