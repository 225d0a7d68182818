/*
 * Shows a summary of a booking, lets gift cards be picked, creates the order and then pays for it.
 * The order from the extras is the shared state: chooseGiftCards writes card ids onto it, submit
 * sends it to createOrder, and the server's answer is stored in created. paid() forwards created
 * to the success screen, either after the cashier returns OK or when nothing is owed.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;
import com.ixdelin.mobile.module.reverse.model.RefreshGiftCardParam;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;
import com.ixdelin.mobile.module.reverse.model.ReserveOrderCalFee;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.reserve3.FeeDialogLauncher;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

/**
 * Confirms a booking built by the item screen (extras {@code order}, {@code reserveItem} as JSON):
 * gift cards may pay part of it; creates the order, then pays it at the cashier when it costs
 * anything.
 */
public class ReserveConfirmActivity extends ReserveBaseActivity {
    /**
     * Deserialized from the caller's extra. Gift card choices are written back onto this same
     * object before it is submitted.
     */
    private ReserveOrder order;
    /**
     * Set only by a successful createOrder. paid() reads it, so paid() must run after that
     * callback.
     */
    private ReserveOrder created;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (ReserveOrder) getIntent().getSerializableExtra("order");
        // Both extras must be present: a missing order or missing JSON leaves null here, and the
        // summary below fails on the first field read.
        ReserveItem item = new Gson().fromJson(getIntent().getStringExtra("reserveItem"), ReserveItem.class);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        // Empty when the order has no date. With a date, the time follows after a space, or
        // nothing when the time is null.
        String when = TextUtils.isEmpty(order.getDurationDate()) ? "" : order.getDurationDate() + " " + (order.getDurationTime() == null ? "" : order.getDurationTime());
        text.setText(getString(R.string.reserve_confirm_format, item.getName(), when,
                order.getStoreName() == null ? "" : order.getStoreName(), order.getServerName() == null ? "" : order.getServerName(),
                order.getPayMoney() / 100.0));
        root.addView(text);
        Button giftCardButton = new Button(this);
        giftCardButton.setText(R.string.reserve_gift_cards);
        giftCardButton.setOnClickListener(v -> chooseGiftCards());
        root.addView(giftCardButton);
        submitButton = new Button(this);
        submitButton.setText(R.string.reserve_submit);
        submitButton.setOnClickListener(v -> submit());
        root.addView(submitButton);
        setContentView(root);
    }

    /** The gift cards the booking can use, as the server prices them; the chosen ones go with the order. */
    private void chooseGiftCards() {
        final RefreshGiftCardParam param = new RefreshGiftCardParam();
        param.reserveId = String.valueOf(order.getReserveId());
        param.durationDate = order.getDurationDate();
        param.durationTime = order.getDurationTime();
        param.durationKey = order.getDurationKey();
        param.orderQuantity = order.getOrderQuantity();
        // An empty range counts as 0; any other text must parse as an integer, or parseInt throws.
        param.range = TextUtils.isEmpty(order.getRange()) ? 0 : Integer.parseInt(order.getRange());
        param.prepayCardSwitch = true;
        // Carries the card ids already chosen on the order.
        param.reserveCards = order.getGiftCardIds();
        param.mallId = ReserveRequests.getInstance().getMallId();
        // The fee is computed from the same values put in param, and both are handed to the
        // dialog.
        ReserveRequests.getInstance().calculateOrderFeeByParams(param.reserveId, null, false, false, true, param.durationDate,
                param.durationTime, param.durationKey, param.range, param.orderQuantity, new ApiCallbacks.ApiCallback<ReserveOrderCalFee>() {
                    @Override
                    public void onSuccess(ReserveOrderCalFee fee) {
                        FeeDialogLauncher launcher = new FeeDialogLauncher(ReserveConfirmActivity.this, fee, param);
                        // Each confirmation replaces the order's card ids with the ones chosen.
                        launcher.setListener(ids -> order.setGiftCardIds(ids));
                        launcher.showDialog();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        MessageUtil.showErrorToast(ReserveConfirmActivity.this, error);
                    }
                });
    }

    private void submit() {
        // Without a signed-in member, the login flow starts and no order is created.
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.loginWithVisitorCheck(this);
            return;
        }
        // Disabled before the request so repeated taps cannot create two orders. Only a failure
        // turns it back on, since success leaves for the cashier or the success screen.
        submitButton.setEnabled(false);
        ReserveRequests.getInstance().createOrder(order, new ApiCallbacks.ApiCallback<ReserveOrder>() {
            @Override
            public void onSuccess(ReserveOrder result) {
                created = result;
                // A positive final amount opens the cashier under request code 30; zero or less
                // goes straight to the success screen.
                if (result.getFinalAmount() > 0) {
                    Intent intent = new Intent(ReserveConfirmActivity.this, PayActivity.class);
                    intent.putExtra("orderId", result.getId());
                    intent.putExtra("order_subject", result.getReserveName());
                    intent.putExtra("bilNum", result.getBillNum());
                    // Without a mall id, pay type 1 is used; with one, pay type 12 and the order's
                    // balance amount are sent.
                    if (TextUtils.isEmpty(ReserveRequests.getInstance().getMallId())) {
                        intent.putExtra("payType", 1);
                    } else {
                        intent.putExtra("payType", 12);
                        intent.putExtra("balance", result.getBalanceAmount());
                    }
                    intent.putExtra("order_price", result.getFinalAmount());
                    startActivityForResult(intent, 30);
                } else {
                    paid();
                }
            }

            @Override
            public void onFail(Throwable error) {
                submitButton.setEnabled(true);
                MessageUtil.showErrorToast(ReserveConfirmActivity.this, error);
            }
        });
    }

    private void paid() {
        startActivity(new Intent(this, ReservePaySuccessActivity.class).putExtra("order", created));
        finish();
    }

    /** Unpaid, the order waits in the member's reservations. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as backing out of the cashier, closes this screen without
        // showing the success screen.
        if (requestCode == 30) {
            if (resultCode == RESULT_OK) {
                paid();
            } else {
                finish();
            }
        }
    }
}
