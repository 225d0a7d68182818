package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BankCardInfo;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.BankCardAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The member's bank cards for withdrawals, behind {@code <scheme>://module.account.bank.card}. A long
 * press offers to remove the card, which the server does for the member as a whole.
 */
public class BankCardActivity extends AppCompatActivity {

    private final List<BankCardInfo> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_report);
        final BankCardAdapter adapter = new BankCardAdapter(this, rows);
        ListView list = findViewById(R.id.account_report_list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.account_bank_card_delete_confirm)
                    .setPositiveButton(R.string.account_bank_card_delete, (dialog, which) -> AccountApiClient.getInstance()
                            .deleteBankCard(AccountManager.getInstance().getId(this), new ApiCallback<ResponseBody>() {
                                @Override
                                public void onSuccess(ResponseBody result) {
                                    rows.clear();
                                    adapter.notifyDataSetChanged();
                                    findViewById(R.id.account_empty).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFail(Throwable e) {
                                    MessageUtil.showErrorToast(BankCardActivity.this, e);
                                }
                            }))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
        AccountApiClient.getInstance().getUserBankCards(AccountManager.getInstance().getId(this), new ApiCallback<MaxResponse<BankCardInfo>>() {
            @Override
            public void onSuccess(MaxResponse<BankCardInfo> result) {
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(BankCardActivity.this, e);
            }
        });
    }
}
