package com.ixdelin.mobile.module.product.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdelin.mobile.module.product.activities.FragmentHostActivity;

/**
 * The category tab of the one-merchant shop: the cart count above all categories
 * ({@code app.category.CategoryListFragment}, named by class so it joins as soon as it is in the
 * build). {@link #refreshCartCount()} is what the purchase helper calls after a cart change.
 */
public class ProductCategoryFragment extends Fragment {
    private TextView cartCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        cartCountView = new TextView(getContext());
        cartCountView.setVisibility(View.GONE);
        root.addView(cartCountView);
        FrameLayout content = new FrameLayout(getContext());
        content.setId(android.R.id.widget_frame);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        try {
            Class.forName("app.category.CategoryListFragment");
            Fragment list = getChildFragmentManager().getFragmentFactory().instantiate(requireContext().getClassLoader(), "app.category.CategoryListFragment");
            getChildFragmentManager().beginTransaction().replace(content.getId(), list).commit();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        refreshCartCount();
        return root;
    }

    public void refreshCartCount() {
        if (cartCountView != null) {
            FragmentHostActivity.showCartCount(getContext(), cartCountView);
        }
    }
}
