package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantType;

import java.util.ArrayList;

import account.fragments.BusinessRangeFragment;
import app.account.adapters.TabPagerAdapter2;

/**
 * Picks the business range of a merchant sign-up: a tab per business type lists its subtypes, and
 * a tap returns "type-subtype". The types are the ones handed in under "merchant_types" (the
 * sign-up's shop step loads them from the mall categories).
 */
public class BusinessRangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_tabs);
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        ArrayList<MerchantType> types = (ArrayList<MerchantType>) getIntent().getSerializableExtra("merchant_types");
        if (types != null) {
            for (MerchantType type : types) {
                adapter.addFragment(BusinessRangeFragment.newInstance(type.getText(), type.getChildren()), type.getText());
            }
        }
        ViewPager pager = findViewById(R.id.account_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.account_tabs)).setupWithViewPager(pager);
    }
}
