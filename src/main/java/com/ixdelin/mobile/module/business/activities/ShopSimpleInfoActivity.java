package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.product.detail.ShopInfoFragment;

/**
 * A shop's information page, started with the shop's objectId under "intent_key_shop": hosts
 * {@link ShopInfoFragment}, which shows its info panel when in this activity.
 */
public class ShopSimpleInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), ShopInfoFragment.newInstance(getIntent().getStringExtra("intent_key_shop"))).commit();
        }
    }
}
