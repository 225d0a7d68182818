/*
 * Shows a reserve item's booking form in a fragment, above a fixed bar holding the amount and a
 * reserve button. The item comes either from JSON in the extras or from a server fetch. Either
 * way, showItem stores it and puts in a new form fragment. The public getters expose the item and
 * its id, and updatePayMoney sets the bar's text.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.reserve.ReserveDetailFragment;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

/**
 * A reserve item (extra {@code id}, or the item itself as JSON in {@code reserveItem}) with its
 * booking form ({@link ReserveDetailFragment}) and a bar with the amount and the reserve button.
 * The route is {@code <app_id>://module.reserve.detail} (ReserveRouter).
 */
public class ReserveDetailActivity extends ReserveBaseActivity {
    private ReserveItem reserveItem;
    private String reserveId;
    /** Whether the item's reviews are shown; nothing in the app turns them off. */
    public boolean commentsEnabled = true;
    private FrameLayout content;
    private TextView payMoneyText;
    private ReserveDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(this);
        // The container needs an id so the fragment transaction can replace into it.
        content.setId(View.generateViewId());
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        payMoneyText = new TextView(this);
        bar.addView(payMoneyText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button reserveButton = new Button(this);
        reserveButton.setText(R.string.reserve_submit);
        reserveButton.setOnClickListener(v -> submit());
        bar.addView(reserveButton);
        root.addView(bar);
        setContentView(root);

        reserveId = getIntent().getStringExtra("id");
        String json = getIntent().getStringExtra("reserveItem");
        // JSON in the extras takes precedence and skips the request; otherwise the item is fetched
        // by the id extra.
        if (!TextUtils.isEmpty(json)) {
            showItem(new Gson().fromJson(json, ReserveItem.class));
        } else {
            ReserveRequests.getInstance().getReserveItem(reserveId, new ApiCallbacks.ApiCallback<ReserveItem>() {
                @Override
                public void onSuccess(ReserveItem item) {
                    showItem(item);
                }

                @Override
                public void onFail(Throwable error) {
                    MessageUtil.showErrorToast(ReserveDetailActivity.this, error);
                }
            });
        }
    }

    private void showItem(ReserveItem item) {
        reserveItem = item;
        // An id from the extras is kept; only when it is absent is the id taken from the item.
        if (TextUtils.isEmpty(reserveId)) {
            reserveId = item.getId();
        }
        fragment = ReserveDetailFragment.newInstance();
        // commitAllowingStateLoss does not throw if the fetch returns after the state was saved.
        // Each call puts a fresh fragment in place of any earlier one.
        getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commitAllowingStateLoss();
    }

    /** Booking needs a signed-in member: the order carries the member id. */
    private void submit() {
        // Taps before the item is shown do nothing, since the form does not exist yet.
        if (fragment == null) {
            return;
        }
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.loginWithVisitorCheck(this);
            return;
        }
        // Submitting the order itself is left to the form fragment.
        fragment.submitOrder();
    }

    /**
     * Null until showItem runs.
     */
    public ReserveItem getReserveItem() {
        return reserveItem;
    }

    public String getReserveId() {
        return reserveId;
    }

    /** The amount to pay (cents) for this quantity. */
    public void updatePayMoney(long money, int quantity) {
        // The amount is divided by 100 for the format, so 1999 for a quantity of 2 shows as 19.99
        // with quantity 2.
        payMoneyText.setText(getString(R.string.reserve_pay_money_format, money / 100.0, quantity));
    }
}
