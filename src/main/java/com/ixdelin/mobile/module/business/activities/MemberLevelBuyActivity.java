package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;

import app.account.AccountApiClient;
import app.account.adapters.MemberLevelAdapter;
import app.util.MessageUtil;

/**
 * The member levels on sale, behind {@code <scheme>://module.account.levelbuy} and the product
 * page's level-price button: each with its price and term, those above the member's own level
 * marked as buyable.
 */
public class MemberLevelBuyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        AccountApiClient.getInstance().getMemberLevelList(0, 100, new ApiCallback<MaxResponse<MemberLevel>>() {
            @Override
            public void onSuccess(MaxResponse<MemberLevel> result) {
                MemberLevelAdapter adapter = new MemberLevelAdapter(result.getResults(), MemberLevelBuyActivity.this);
                list.setAdapter(adapter);
                adapter.loadCurrentLevel();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MemberLevelBuyActivity.this, e);
            }
        });
    }
}
