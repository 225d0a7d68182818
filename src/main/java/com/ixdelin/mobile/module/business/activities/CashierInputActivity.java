/*
 * Builds a form in code with the cashier name, a decimal amount field and an OK button. On a tap
 * the typed text is checked as a positive decimal. If it passes, PayActivity starts with the mall
 * id, the amount in fen, payType 8, the cashier name as the subject and the payTypes list passed
 * on unchanged. Empty, non-numeric, zero or negative input does nothing.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.activities.PayActivity;

import java.math.BigDecimal;

import app.util.PriceSpanUtils;

/**
 * Pays a shop directly (the shop home's direct-pay header): started with "cashierName", "mallId"
 * and the shop's "payTypes"; the amount typed in yuan goes to PayActivity in fen as a cashier
 * payment (payType 8).
 */
public class CashierInputActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent start = getIntent();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setText(start.getStringExtra("cashierName"));
        final EditText amount = new EditText(this);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button pay = new Button(this);
        pay.setText(android.R.string.ok);
        pay.setOnClickListener(v -> {
            String yuan = amount.getText().toString();
            try {
                // Empty text also throws NumberFormatException, so an empty field is ignored just
                // like letters. "0" or "0.00" has signum 0 and is ignored too.
                if (new BigDecimal(yuan).signum() <= 0) return;
            } catch (NumberFormatException e) {
                return;
            }
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("mall_id", start.getStringExtra("mallId"));
            // The amount goes out in fen, so typing 12.5 yuan sends 1250.
            intent.putExtra("order_price", PriceSpanUtils.yuanToFen(yuan).longValue());
            intent.putExtra("payType", 8);
            intent.putExtra("order_subject", start.getStringExtra("cashierName"));
            intent.putExtra("payTypes", start.getStringArrayListExtra("payTypes"));
            startActivity(intent);
        });
        content.addView(name);
        content.addView(amount);
        content.addView(pay);
        setContentView(content);
    }
}
