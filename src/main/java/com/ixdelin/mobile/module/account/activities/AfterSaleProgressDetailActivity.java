package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;

import app.util.TimeFormatter;

/**
 * The progress of one after-sale request handed over by the progress list: apply number, order,
 * state (1 or 4 handling, 2 or 3 completed) and date.
 */
public class AfterSaleProgressDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        SaleServiceProgress progress = (SaleServiceProgress) getIntent().getSerializableExtra("service_progress");
        int state = progress.getApplyProgress() == 2 || progress.getApplyProgress() == 3
                ? R.string.after_sale_progress_completed : R.string.after_sale_progress_handling;
        ((TextView) findViewById(R.id.account_detail_text)).setText(
                getString(R.string.after_sale_apply_number, progress.getApplyNumber()) + "\n"
                        + progress.getBillNum() + "\n" + getString(state) + "\n"
                        + getString(R.string.after_sale_apply_date, TimeFormatter.format2(progress.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
    }
}
