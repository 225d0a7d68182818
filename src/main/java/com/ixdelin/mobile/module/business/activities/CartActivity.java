package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * The mall cart opened from the home's and shops' cart buttons: hosts
 * {@code app.product.detail.CartExpressFragment}. The fragment is reached by name, so it joins as
 * soon as it compiles.
 */
public class CartActivity extends AppCompatActivity {
    private static final String CART_FRAGMENT = "app.product.detail.CartExpressFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CART_FRAGMENT);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
