/*
 * Reads the address passed under "intent_address_key" and shows it as plain text through
 * PlainScreen; with no address, an empty screen with no title appears.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import app.search.BaseActivity;

import com.ixdelin.mobile.module.common.models.Address;

/**
 * Adds or edits a delivery address ("intent_address_key"): shows the address being edited.
 */
public class AddAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Address address = (Address) getIntent().getSerializableExtra("intent_address_key");
        if (address == null) {
            PlainScreen.show(this, null);
        } else {
            // Lines come in the order name, phone, detail address; PlainScreen drops any that are
            // null or empty.
            PlainScreen.show(this, null, address.getName(), address.getTel(), address.getDetailAddress());
        }
    }
}
