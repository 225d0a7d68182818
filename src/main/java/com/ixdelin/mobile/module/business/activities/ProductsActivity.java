package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A category's products ({@code id}, with {@code title}): hosts
 * {@code app.product.detail.ProductListFragment} with its {@code categoryID} argument. The
 * fragment is reached by name, so it joins as soon as it compiles.
 */
public class ProductsActivity extends AppCompatActivity {
    private static final String LIST_FRAGMENT = "app.product.detail.ProductListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        setContentView(content);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("categoryID", getIntent().getIntExtra("id", 0));
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), LIST_FRAGMENT);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
