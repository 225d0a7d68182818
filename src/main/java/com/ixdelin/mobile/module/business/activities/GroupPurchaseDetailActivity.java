package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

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
 * group's status, partakers and countdown, shown by GroupPurchaseAdapter from the product's groups;
 * while the group is open (neither formed, 2, nor failed, 3) a member joins it at the group's price.
 */
public class GroupPurchaseDetailActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button join = new Button(this);
        join.setText(app.ids.R.string.product_join_group);
        join.setEnabled(false);
        root.addView(join);
        setContentView(root);
        final String groupId = getIntent().getStringExtra("group_id");
        MallApi.getInstance().loadGroupPurchaseInfo(String.valueOf(getIntent().getIntExtra("product_id", 0)), new ApiCallbacks.ApiCallback<MaxResponse<GroupPurchase>>() {
            @Override
            public void onSuccess(MaxResponse<GroupPurchase> result) {
                for (GroupPurchase group : result.getResults()) {
                    if (group.getId().equals(groupId)) {
                        recyclerView.setAdapter(new GroupPurchaseAdapter(group, null));
                        // joining opens the product with this group, whose detail goes on to the group order
                        join.setEnabled(group.getStatus() < 2);
                        join.setOnClickListener(v -> startActivity(new Intent(GroupPurchaseDetailActivity.this, ProductDetailActivity.class)
                                .putExtra("id", String.valueOf(group.getProductId())).putExtra("groupId", Integer.parseInt(group.getId()))
                                .putExtra("groupPrice", (int) group.getGroupPrice())));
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
