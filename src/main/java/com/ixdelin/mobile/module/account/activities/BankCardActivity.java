/*
 * Manages the member's card list through three server lookups started in onCreate: the cards, the
 * bank names for the spinner and the branch names for the autocomplete field. Adding a card sends
 * the form's trimmed fields and reloads the list through loadCards, which replaces rows and
 * toggles the empty view. Removing a card clears rows locally once the server confirms. Every
 * callback shares the adapter and rows, so each change mutates rows and then notifies the adapter.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.Bank;
import com.ixdelin.mobile.module.account.models.BankCardInfo;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.BankCardAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The member's bank cards for withdrawals, behind {@code <scheme>://module.account.bank.card}: a card
 * is added with its owner, number, bank (from the bank list) and branch (the server's branches are
 * offered). A long press offers to remove the card, which the server does for the member as a whole.
 */
public class BankCardActivity extends AppCompatActivity {

    /**
     * Backs the adapter by reference. Only loadCards refills it, and only the delete callback
     * empties it.
     */
    private final List<BankCardInfo> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_bank_cards);
        final BankCardAdapter adapter = new BankCardAdapter(this, rows);
        ListView list = findViewById(R.id.account_report_list);
        list.setAdapter(adapter);
        // The pressed position is never used: the delete request carries only the member id, and
        // success clears every row and shows the empty view. Returning true consumes the long
        // press, so no item click follows it.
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
        // The cards load first, but the three requests run independently, so their callbacks may
        // arrive in any order.
        loadCards(adapter);
        final Spinner banks = findViewById(R.id.account_bank_name);
        AccountApiClient.getInstance().getBankList(new ApiCallback<MaxResponse<Bank>>() {
            @Override
            public void onSuccess(MaxResponse<Bank> result) {
                List<String> names = new ArrayList<>();
                // The spinner shows bank names only. The add request below sends the selected
                // name, and because String.valueOf turns a null item into the text null, that text
                // is sent when nothing is selected.
                for (Bank bank : result.getResults()) names.add(bank.getName());
                banks.setAdapter(new ArrayAdapter<>(BankCardActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(BankCardActivity.this, e);
            }
        });
        final AutoCompleteTextView branch = findViewById(R.id.account_bank_branch);
        AccountApiClient.getInstance().getBankBranch(new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // The branch body is parsed by hand and must be an object with a results
                    // array. optString yields an empty name for an entry that has none.
                    JSONArray branches = new JSONObject(result.string()).getJSONArray("results");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < branches.length(); i++) names.add(branches.getJSONObject(i).optString("name"));
                    branch.setAdapter(new ArrayAdapter<>(BankCardActivity.this, android.R.layout.simple_dropdown_item_1line, names));
                } catch (Exception e) {
                    // A read or parse error goes to the same toast as a request failure, and the
                    // field then offers no suggestions.
                    onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(BankCardActivity.this, e);
            }
        });
        // The fields are read at tap time, so the current input is sent. On success the list is
        // reloaded from the server rather than appended to locally.
        findViewById(R.id.account_bank_add).setOnClickListener(v -> AccountApiClient.getInstance().addBankCard(
                AccountManager.getInstance().getId(this),
                ((EditText) findViewById(R.id.account_bank_real_name)).getText().toString().trim(),
                ((EditText) findViewById(R.id.account_bank_card_number)).getText().toString().trim(),
                String.valueOf(banks.getSelectedItem()), branch.getText().toString().trim(), new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        MessageUtil.showToast(BankCardActivity.this, R.string.account_bank_added);
                        loadCards(adapter);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(BankCardActivity.this, e);
                    }
                }));
    }

    /**
     * Replaces rows wholly with the server's cards, so calling it again after an add does not
     * duplicate entries. A null result counts as no cards and shows the empty view.
     */
    private void loadCards(final BankCardAdapter adapter) {
        AccountApiClient.getInstance().getUserBankCards(AccountManager.getInstance().getId(this), new ApiCallback<MaxResponse<BankCardInfo>>() {
            @Override
            public void onSuccess(MaxResponse<BankCardInfo> result) {
                rows.clear();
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
