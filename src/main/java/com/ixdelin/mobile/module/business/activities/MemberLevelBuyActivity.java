package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountApiClient;
import app.account.adapters.MemberLevelAdapter;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * The member levels on sale (started from a product's member-discount button with
 * {@code product_id} and {@code product_price}), listed by MemberLevelAdapter: levels above the
 * member's own are the ones to buy.
 */
public class MemberLevelBuyActivity extends AppCompatActivity {
    private final List<MemberLevel> levels = new ArrayList<>();
    private MemberLevelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberLevelAdapter(levels, this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        AccountApiClient.getInstance().getMemberLevelList(0, 100, new ApiCallbacks.ApiCallback<MaxResponse<MemberLevel>>() {
            @Override
            public void onSuccess(MaxResponse<MemberLevel> result) {
                levels.addAll(result.getResults());
                adapter.loadCurrentLevel();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(MemberLevelBuyActivity.this, t);
            }
        });
    }
}
