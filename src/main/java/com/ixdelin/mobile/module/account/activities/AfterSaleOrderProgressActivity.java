/*
 * Shows the after-sale requests of one order in a list. The adapter is bound to the progresses
 * list before any request is made, and one shared callback appends the server's results and
 * redraws. The is_mall extra picks which of two client calls loads them, and since both use that
 * callback, the list looks the same whichever source answered.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.ServiceProgressAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The after-sale requests of one order ("order_id", a mall order with "is_mall"), behind
 * {@code <scheme>://module.account.progress.detail} that an after-sale message opens; a request
 * opens its progress.
 */
public class AfterSaleOrderProgressActivity extends AppCompatActivity {

    /**
     * Owned by the activity and shared with the adapter by reference, so results are appended here
     * rather than handed over as a new list.
     */
    private final List<SaleServiceProgress> progresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ServiceProgressAdapter(progresses));
        ApiCallback<MaxResponse<SaleServiceProgress>> callback = new ApiCallback<MaxResponse<SaleServiceProgress>>() {
            @Override
            public void onSuccess(MaxResponse<SaleServiceProgress> result) {
                // A null result set leaves the list empty but still redraws. Nothing is cleared
                // first, since onCreate starts only one load.
                if (result.getResults() != null) progresses.addAll(result.getResults());
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(AfterSaleOrderProgressActivity.this, e);
            }
        };
        // A missing order_id extra reaches the client as null. The is_mall flag defaults to false,
        // which picks the non-mall call.
        String orderId = getIntent().getStringExtra("order_id");
        String userId = AccountManager.getInstance().getId(this);
        if (getIntent().getBooleanExtra("is_mall", false)) {
            AccountApiClient.getInstance().getBbcSaleServiceProgress(orderId, userId, callback);
        } else {
            // The two calls take the order id and the user id in opposite argument orders.
            AccountApiClient.getInstance().getSaleServiceProgress(userId, orderId, callback);
        }
    }
}
