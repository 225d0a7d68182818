/*
 * Lists the signed-in member's addresses, fetched through the common API, and returns the tapped
 * one to the caller. The list field is shared by the adapter and the fetch callback: loadAddresses
 * refills it in place and notifies the adapter, so the adapter must exist before the first load.
 * Coming back from an address edit (request 11 with RESULT_OK) loads the list again.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.adapter2.AddressAdapter;
import app.search.BaseActivity;
import app.util.AccountManager;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.AddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a delivery address: the member's address book (default tagged, each with its edit
 * button); the chosen one goes back as "address".
 */
public class ChooseAddressActivity extends BaseActivity {
    /**
     * Backing list that the adapter reads; it is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the current rows.
     */
    private final List<Address> addresses = new ArrayList<>();
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new AddressAdapter(this, addresses, new ArrayList<Address>(), true, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list the adapter shows, so the tapped row's Address is
            // what goes back under "address".
            setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
            finish();
        });
        loadAddresses();
    }

    private void loadAddresses() {
        CommonApiManager.getInstance().getAddresses(AccountManager.getInstance().getId(this), new ApiCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList result) {
                // Clearing first means a null result or a null results list leaves the list empty
                // instead of keeping stale rows.
                addresses.clear();
                if (result != null && result.getResults() != null) {
                    addresses.addAll(result.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the list keeps whatever it held before and only an error toast
                // appears.
                MessageUtil.showErrorToast(ChooseAddressActivity.this, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: back from editing an address
        if (requestCode == 11 && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }
}
