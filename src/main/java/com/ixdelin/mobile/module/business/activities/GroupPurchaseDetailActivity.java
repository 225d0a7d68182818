package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.GroupPurchaseAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

/**
 * One open group of a group-buy product ({@code product_id}, {@code group_id}): the product, the
 * group's status, partakers and countdown, shown by GroupPurchaseAdapter from the product's groups.
 */
public class GroupPurchaseDetailActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        final String groupId = getIntent().getStringExtra("group_id");
        MallApi.getInstance().loadGroupPurchaseInfo(String.valueOf(getIntent().getIntExtra("product_id", 0)), new ApiCallbacks.ApiCallback<MaxResponse<GroupPurchase>>() {
            @Override
            public void onSuccess(MaxResponse<GroupPurchase> result) {
                for (GroupPurchase group : result.getResults()) {
                    if (group.getId().equals(groupId)) {
                        recyclerView.setAdapter(new GroupPurchaseAdapter(group, null));
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(GroupPurchaseDetailActivity.this, t);
            }
        });
    }
}
