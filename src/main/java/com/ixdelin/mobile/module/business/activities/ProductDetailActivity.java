package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.models.Product;

/**
 * Product detail screen, started with the extra {@code id}: hosts
 * {@code app.product.detail.ProductDetailFragment} (its newInstance arguments) and keeps the buying
 * state the fragment reports: the member-discounted base price, sold-out and the buy buttons. The
 * fragment is reached by name, so it joins as soon as it compiles.
 */
public class ProductDetailActivity extends AppCompatActivity {
    private static final String DETAIL_FRAGMENT = "app.product.detail.ProductDetailFragment";

    private long price;
    /** The product can't be bought here: the spec dialog shows its sold-out mask. */
    public boolean notSupportBuy;
    private boolean soldOut;
    private boolean addToCartEnabled = true;
    private boolean buyNowEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", getIntent().getStringExtra("id"));
            bundle.putInt("groupId", getIntent().getIntExtra("groupId", 0));
            bundle.putInt("groupPrice", getIntent().getIntExtra("groupPrice", 0));
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), DETAIL_FRAGMENT);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    /** The product handed over with the intent ({@code product}), if any, so no load is needed. */
    public Product getProduct() {
        return (Product) getIntent().getSerializableExtra("product");
    }

    /** The member-discounted base price of the chosen spec, in fen. */
    public void M0(long price) {
        this.price = price;
    }

    /** Sold out disables both buy buttons; otherwise they are enabled again. */
    public void updateSoldOutState(boolean soldOut, boolean disableBuying) {
        this.soldOut = soldOut;
        notSupportBuy = disableBuying;
        setBuyButtonsEnabled(!disableBuying, !disableBuying);
    }

    public void setBuyButtonsEnabled(boolean addToCart, boolean buyNow) {
        addToCartEnabled = addToCart;
        buyNowEnabled = buyNow;
    }

    public void refreshBuyButtons() {
        setBuyButtonsEnabled(!soldOut, !soldOut);
    }

    /** The cart count lives in CartManager; this screen shows no badge of its own. */
    public void updateCartBadge() {
    }
}
