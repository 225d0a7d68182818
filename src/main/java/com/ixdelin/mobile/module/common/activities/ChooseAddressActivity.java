package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks a delivery address.
 */
public class ChooseAddressActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreen.show(this, null);
    }
}
