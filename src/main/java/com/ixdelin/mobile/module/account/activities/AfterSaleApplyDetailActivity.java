package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.SaleService;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Item;

import org.greenrobot.eventbus.EventBus;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;

import okhttp3.ResponseBody;

/**
 * Applies for after-sale service on one item of an order (extras from the after-sale order list):
 * the member gives a reason and the request is posted; the after-sale lists then refresh.
 */
public class AfterSaleApplyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_after_sale_apply);
        final Item item = (Item) getIntent().getSerializableExtra("order_item");
        final String billNum = getIntent().getStringExtra("order_bill_num");
        ((TextView) findViewById(R.id.account_detail_text)).setText(item == null ? billNum : billNum + "\n" + item.getTitle());
        final EditText reasonEdit = findViewById(R.id.account_after_sale_reason);
        findViewById(R.id.account_after_sale_submit).setOnClickListener(v -> {
            SaleService service = new SaleService();
            service.setUserId(AccountManager.getInstance().getId(this));
            service.setOrderId(getIntent().getIntExtra("order_id", 0));
            service.setBillNum(billNum);
            service.setMallId(getIntent().getStringExtra("mall_id"));
            service.setItemId(item == null ? -1 : Integer.parseInt(item.getId()));
            service.setReason(reasonEdit.getText().toString().trim());
            AccountApiClient.getInstance().postSaleService(service, new ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    MessageUtil.showToast(AfterSaleApplyDetailActivity.this, R.string.account_after_sale_submitted);
                    EventBus.getDefault().postSticky(new AMEvent.AfterSaleRefresh());
                    finish();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showToast(AfterSaleApplyDetailActivity.this, R.string.account_after_sale_failed);
                }
            });
        });
    }
}
