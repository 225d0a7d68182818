package com.ixdelin.mobile.module.product.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.activities.FragmentHostActivity;

/**
 * The home tab of the one-merchant shop: the cart count above the home areas.
 * {@link #refreshCartCount()} is what the purchase helper calls after a cart change.
 */
public class ProductFragment extends Fragment {
    private TextView cartCountView;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        cartCountView = new TextView(getContext());
        cartCountView.setVisibility(View.GONE);
        root.addView(cartCountView);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        refreshCartCount();
        return root;
    }

    public void refreshCartCount() {
        if (cartCountView != null) {
            FragmentHostActivity.showCartCount(getContext(), cartCountView);
        }
    }
}
