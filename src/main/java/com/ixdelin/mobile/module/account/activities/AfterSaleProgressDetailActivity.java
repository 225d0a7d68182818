/*
 * Shows one after-sale request's details in a single text block. Only while the request is in
 * state 2 or 3 does it also show a form to send the return's express company and tracking number.
 * The company picked in the dialog is kept in a one-element array that the submit handler reads,
 * and a successful submit closes the screen.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.SaleServiceProgress;

import app.account.AccountApiClient;
import app.util.MessageUtil;
import app.util.TimeFormatter;
import app.util.ValuePickerDialog;

import okhttp3.ResponseBody;

/**
 * The progress of one after-sale request handed over by the progress list: apply number, order,
 * state (1 or 4 completed, 2 handling, 3 applied, as the list rows show it) and date. While it is
 * under way, the member picks the express company and fills in the number of the goods sent back.
 */
public class AfterSaleProgressDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_after_sale_progress);
        // The extra must be present: a missing one makes progress null, and the next line throws.
        final SaleServiceProgress progress = (SaleServiceProgress) getIntent().getSerializableExtra("service_progress");
        int applyProgress = progress.getApplyProgress();
        // Maps the state to a label: 2 gives the handling text, 3 the apply-completed text, and
        // every other value, 1 and 4 included, the completed text.
        int state = applyProgress == 2 ? R.string.after_sale_progress_handling
                : applyProgress == 3 ? R.string.after_sale_apply_completed : R.string.after_sale_progress_completed;
        ((TextView) findViewById(R.id.account_detail_text)).setText(
                getString(R.string.after_sale_apply_number, progress.getApplyNumber()) + "\n"
                        + getString(R.string.order_info_bill_num, progress.getBillNum()) + "\n" + getString(state) + "\n"
                        + getString(R.string.after_sale_apply_date, TimeFormatter.format2(progress.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        // Any state but 2 or 3 hides the express form and returns before its listeners are set, so
        // submit cannot be reached.
        if (applyProgress != 2 && applyProgress != 3) {
            findViewById(R.id.account_express_form).setVisibility(View.GONE);
            return;
        }
        final TextView company = findViewById(R.id.account_express_company);
        final EditText number = findViewById(R.id.account_express_number);
        // An array holds the code because the lambdas below can only capture effectively final
        // locals. It stays null until a company is picked, and submit sends whatever it holds at
        // that moment.
        final String[] companyCode = {null};
        final ValuePickerDialog picker = new ValuePickerDialog(this);
        picker.setListener((code, name) -> {
            companyCode[0] = code;
            company.setText(name);
        });
        company.setOnClickListener(v -> picker.show());
        // The tracking number is trimmed, and it is sent together with the request's id and the
        // static isBBC flag of AfterSaleActivity.
        findViewById(R.id.account_express_submit).setOnClickListener(v ->
                AccountApiClient.getInstance().updateExpressNumber(companyCode[0], number.getText().toString().trim(),
                        progress.getId(), AfterSaleActivity.isBBC, new ApiCallback<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody result) {
                                MessageUtil.showToast(AfterSaleProgressDetailActivity.this, R.string.account_after_sale_submitted);
                                // Finishing on success returns to the previous screen. A failure
                                // only shows a toast and keeps the form filled, so the member can
                                // submit again.
                                finish();
                            }

                            @Override
                            public void onFail(Throwable e) {
                                MessageUtil.showErrorToast(AfterSaleProgressDetailActivity.this, e);
                            }
                        }));
    }
}
