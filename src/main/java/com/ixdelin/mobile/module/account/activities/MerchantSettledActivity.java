package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantSettled;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import app.account.AccountApiClient;
import app.account.adapters.TabPagerAdapter;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * The merchant sign-up wizard, behind {@code <scheme>://module.account.merchantsettled}: four MerchantSettledStepFragment pages fill one MerchantSettled,
 * which the last step posts through submit.
 */
public class MerchantSettledActivity extends AppCompatActivity {

    private final MerchantSettled merchantSettled = new MerchantSettled();
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_merchant_settled);
        pager = findViewById(R.id.account_pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    }

    public MerchantSettled getMerchantSettled() {
        return merchantSettled;
    }

    /** Shows the page at this index; a step passes its own number to move on to the next page. */
    public void showStep(int index) {
        pager.setCurrentItem(index);
    }

    public void submit() {
        AccountApiClient.getInstance().addMerchantSettled(merchantSettled, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                MessageUtil.showToastRes(MerchantSettledActivity.this, R.string.account_merchant_submitted);
                finish();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MerchantSettledActivity.this, e);
            }
        });
    }
}
