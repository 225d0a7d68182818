package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.EditText;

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
import okhttp3.ResponseBody;

/**
 * The member's prepaid card, behind {@code <scheme>://module.account.prepaycard}: redeem a card
 * code, and the card's records (charges and spending), newest first, up to 100 rows; a redeemed
 * code reloads them.
 */
public class PrePayCardActivity extends AppCompatActivity {

    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_prepay);
        list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final EditText code = findViewById(R.id.account_prepay_code);
        findViewById(R.id.account_prepay_redeem).setOnClickListener(v -> AccountApiClient.getInstance().exchangePreCardCode(
                code.getText().toString().trim(), new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        MessageUtil.showToast(PrePayCardActivity.this, R.string.account_prepay_redeemed);
                        loadRecords();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(PrePayCardActivity.this, e);
                    }
                }));
        loadRecords();
    }

    private void loadRecords() {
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
