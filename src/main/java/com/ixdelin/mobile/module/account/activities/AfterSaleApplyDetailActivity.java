/*
 * Reads the order item, bill number, order id and mall id from the Intent. A radio group of
 * request kinds refills the reason spinner through reasons(). Submit builds a SaleService from the
 * chosen reason and the typed note and posts it. On success the screen shows a toast, posts a
 * sticky refresh event and finishes. Without an item, the request is fixed to a refund and the
 * kind choice is hidden.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import app.util.OrderConfigCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Applies for after-sale service on one item of an order (extras from the after-sale order list):
 * the member chooses return, refund or exchange and one of its reasons (from the bundled order
 * config), may add a note, and the request is posted; the after-sale lists then refresh.
 */
public class AfterSaleApplyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_after_sale_apply);
        final Item item = (Item) getIntent().getSerializableExtra("order_item");
        // billNum is null when the caller put no such extra.
        final String billNum = getIntent().getStringExtra("order_bill_num");
        ((TextView) findViewById(R.id.account_detail_text)).setText(getString(R.string.order_info_bill_num, item == null ? String.valueOf(getIntent().getIntExtra("order_id", 0)) : billNum) + (item == null ? "" : "\n" + item.getTitle()));
        final EditText reasonEdit = findViewById(R.id.account_after_sale_reason);
        final Spinner reasons = findViewById(R.id.account_after_sale_reasons);
        RadioGroup types = findViewById(R.id.account_after_sale_type);
        // The listener is set before types.check below, so the initial check fires it and fills
        // the spinner. In the other order the spinner would start empty.
        types.setOnCheckedChangeListener((group, checkedId) -> reasons.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, reasons(checkedId))));
        // a request without an item is the refund of a whole order that has not shipped
        types.check(item == null ? R.id.account_after_sale_refund : R.id.account_after_sale_return);
        // With no item only the preselected refund kind can be sent, because the member cannot
        // change it.
        types.setVisibility(item == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.account_after_sale_submit).setOnClickListener(v -> {
            SaleService service = new SaleService();
            service.setUserId(AccountManager.getInstance().getId(this));
            service.setOrderId(getIntent().getIntExtra("order_id", 0));
            service.setBillNum(billNum);
            service.setMallId(getIntent().getStringExtra("mall_id"));
            // -1 marks a whole-order request. An item id must be decimal integer text, or parseInt
            // throws inside the click handler.
            service.setItemId(item == null ? -1 : Integer.parseInt(item.getId()));
            // The reason is empty when the reason list is empty and the spinner has nothing
            // selected.
            String reason = reasons.getSelectedItem() == null ? "" : reasons.getSelectedItem().toString();
            String note = reasonEdit.getText().toString().trim();
            // Joins the two parts. For example, reason "Damaged" and note "box torn" give
            // "Damaged: box torn". A note alone or a reason alone is sent as it stands, and both
            // empty send "".
            service.setReason(note.isEmpty() ? reason : reason.isEmpty() ? note : reason + ": " + note);
            AccountApiClient.getInstance().postSaleService(service, new ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    MessageUtil.showToast(AfterSaleApplyDetailActivity.this, R.string.account_after_sale_submitted);
                    // The event is sticky, so an after-sale list that subscribes after this screen
                    // finishes still receives it and refreshes.
                    EventBus.getDefault().postSticky(new AMEvent.AfterSaleRefresh());
                    finish();
                }

                @Override
                public void onFail(Throwable e) {
                    // On failure the screen stays open with its inputs kept, so the member can
                    // submit again.
                    MessageUtil.showToast(AfterSaleApplyDetailActivity.this, R.string.account_after_sale_failed);
                }
            });
        });
    }

    /** The reasons of the chosen kind of request, from the app's bundled order config (the mall's when BBC). */
    private List<String> reasons(int type) {
        // This reads the static flag that AfterSaleActivity sets in onCreate. It is false until
        // that screen has run, and otherwise keeps whatever value that screen last set.
        boolean bbc = AfterSaleActivity.isBBC;
        // The refund id picks refund reasons and the exchange id picks exchange reasons. Any other
        // id, including the return button, falls through to return reasons.
        List<String> list = type == R.id.account_after_sale_refund
                ? (bbc ? OrderConfigCache.getBbcOrderAfterSaleRefundReasons(this) : OrderConfigCache.getOrderAfterSaleRefundReasons(this))
                : type == R.id.account_after_sale_exchange
                ? (bbc ? OrderConfigCache.getBbcOrderAfterSaleExchangeReasons(this) : OrderConfigCache.getOrderAfterSaleExchangeReasons(this))
                : (bbc ? OrderConfigCache.getBbcOrderAfterSaleReturnReasons(this) : OrderConfigCache.getOrderAfterSaleReturnReasons(this));
        // A missing config list becomes an empty list, so the adapter still gets a list. The
        // spinner is then empty and the submitted reason is "".
        return list == null ? new ArrayList<>() : list;
    }
}
