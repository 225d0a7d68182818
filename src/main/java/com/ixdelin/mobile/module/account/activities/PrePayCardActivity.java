package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.PrePayCardChargeInfo;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import app.account.AccountApiClient;
import app.account.adapters.PrePayCardChargeAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The member's prepaid card records (charges and spending), newest first, behind
 * {@code <scheme>://module.account.prepaycard}: up to 100 rows.
 */
public class PrePayCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        AccountApiClient.getInstance().getPrePayCardChargeHistory(AccountManager.getInstance().getId(this), 0, 100, null,
                new ApiCallback<MaxResponse<PrePayCardChargeInfo>>() {
                    @Override
                    public void onSuccess(MaxResponse<PrePayCardChargeInfo> result) {
                        list.setAdapter(new PrePayCardChargeAdapter(result.getResults()));
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                    }
                });
    }
}
