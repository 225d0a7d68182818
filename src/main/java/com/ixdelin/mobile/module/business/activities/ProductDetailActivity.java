package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.common.models.Product;

import app.ids.R;
import app.product.detail.ProductDetailFragment;

/**
 * Product detail screen, started with the extra {@code id}: hosts
 * {@code app.product.detail.ProductDetailFragment} (its newInstance arguments) and keeps the buying
 * state the fragment reports: the member-discounted base price, sold-out and the buy buttons, which
 * hand the fragment its actions (1 add to cart, 3 buy now).
 */
public class ProductDetailActivity extends AppCompatActivity {
    private long price;
    /** The product can't be bought here: the spec dialog shows its sold-out mask. */
    public boolean notSupportBuy;
    private boolean soldOut;
    private boolean addToCartEnabled = true;
    private boolean buyNowEnabled = true;
    private Button addToCartButton;
    private Button buyNowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.widget_frame);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        addToCartButton = new Button(this);
        addToCartButton.setText(R.string.product_add_to_cart);
        addToCartButton.setOnClickListener(v -> detailFragment().handleAction(1));
        buttons.addView(addToCartButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buyNowButton = new Button(this);
        buyNowButton.setText(R.string.product_buy_now);
        buyNowButton.setOnClickListener(v -> detailFragment().handleAction(3));
        buttons.addView(buyNowButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", getIntent().getStringExtra("id"));
            bundle.putInt("groupId", getIntent().getIntExtra("groupId", 0));
            bundle.putInt("groupPrice", getIntent().getIntExtra("groupPrice", 0));
            Fragment fragment = new ProductDetailFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    private ProductDetailFragment detailFragment() {
        return (ProductDetailFragment) getSupportFragmentManager().getFragments().get(0);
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
        setBuyButtonsEnabled(!soldOut && !disableBuying, !soldOut && !disableBuying);
    }

    public void setBuyButtonsEnabled(boolean addToCart, boolean buyNow) {
        addToCartEnabled = addToCart;
        buyNowEnabled = buyNow;
        addToCartButton.setEnabled(addToCart);
        buyNowButton.setEnabled(buyNow);
    }

    public void refreshBuyButtons() {
        setBuyButtonsEnabled(!soldOut, !soldOut);
    }

    /** The cart count lives in CartManager; this screen shows no badge of its own. */
    public void updateCartBadge() {
    }
}
