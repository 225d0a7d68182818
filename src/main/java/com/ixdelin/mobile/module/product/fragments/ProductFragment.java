/*
 * Builds the home tab in code: a hidden cart count line on top and a list filling the rest. The
 * home areas are fetched once per view creation through ProductApi.getHomeArea(true) with
 * Retrofit's asynchronous enqueue. A reply that has a body and areas fills the list through
 * HomeAdapter. A failed request inserts a tappable retry text under the cart count, which removes
 * itself and sends the same request again.
 */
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

import app.adapter.HomeAdapter;
import app.ids.StringRes;

import com.ixdelin.mobile.module.business.models.HomeArea;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.product.activities.FragmentHostActivity;
import com.ixdelin.mobile.module.product.api.ProductApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab of the one-merchant shop: the cart count above the home areas of the server
 * ({@code homeArea}), shown by HomeAdapter. {@link #refreshCartCount()} is what the purchase
 * helper calls after a cart change.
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
        CommonLibApp.getInstance().createApi(ProductApi.class).getHomeArea(true).enqueue(new Callback<HomeArea>() {
            @Override
            public void onResponse(Call<HomeArea> call, Response<HomeArea> response) {
                // A reply without a body or without areas leaves the list empty and shows no
                // retry.
                if (response.body() != null && response.body().getAreas() != null) {
                    recyclerView.setAdapter(new HomeAdapter(response.body().getAreas()));
                }
            }

            @Override
            public void onFailure(final Call<HomeArea> call, Throwable t) {
                t.printStackTrace();
                // Keeping this callback gives the retry the same handling, including a new retry
                // text if it fails again.
                final Callback<HomeArea> callback = this;
                final TextView retryView = new TextView(root.getContext());
                retryView.setText(StringRes.reloadHint);
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        root.removeView(retryView);
                        // A Retrofit Call can run only once, so a fresh clone carries the retry.
                        call.clone().enqueue(callback);
                    }
                });
                // Index 1 places the retry text right below the cart count view.
                root.addView(retryView, 1);
            }
        });
        refreshCartCount();
        return root;
    }

    public void refreshCartCount() {
        // The view is null until onCreateView has run, so a call from the purchase helper before
        // then does nothing.
        if (cartCountView != null) {
            FragmentHostActivity.showCartCount(getContext(), cartCountView);
        }
    }
}
