package com.ixdelin.mobile.module.product.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The cart tab of the one-merchant shop: it holds the cart screen
 * ({@code app.product.detail.CartExpressFragment}, named by class so it joins as soon as it is in
 * the build). {@link #refreshCart()} is what the purchase helper and the cart adapter call after a
 * cart change: the cart screen is made anew, so it loads the cart again.
 */
public class CartFragment extends Fragment {
    private FrameLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new FrameLayout(getContext());
        content.setId(View.generateViewId());
        refreshCart();
        return content;
    }

    public void refreshCart() {
        if (content == null) {
            return;
        }
        try {
            Class.forName("app.product.detail.CartExpressFragment");
            Fragment cart = getChildFragmentManager().getFragmentFactory().instantiate(requireContext().getClassLoader(), "app.product.detail.CartExpressFragment");
            getChildFragmentManager().beginTransaction().replace(content.getId(), cart).commit();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
