/*
 * Builds one text block describing a member voucher from the intent and shows it in the detail
 * layout's text view. The lines follow in order: name; value, as a face value or a discount
 * depending on voucher type; an optional threshold; one line per validity range; and the shop name
 * when present.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.search.BaseActivity;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A member voucher ("voucher"): its name, value, threshold, validity ranges and shop, as its card
 * in the voucher list shows them.
 */
public class VoucherDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        MemberVoucher voucher = (MemberVoucher) getIntent().getSerializableExtra("voucher");
        // String.valueOf turns a null name into the text "null" instead of failing.
        StringBuilder text = new StringBuilder(String.valueOf(voucher.getVoucherName())).append('\n');
        // Type 0 shows a face value converted from fen to yuan; any other type shows the discount
        // string.
        text.append(voucher.getVoucherType() == 0
                ? String.format(getString(res.StringRes.voucher_face_value_format), PriceSpanUtils.fenToYuanDecimal(voucher.getVoucherFaceValue()))
                : TextFormatUtils.formatStringDiscount(this, res.StringRes.voucher_discount_format, voucher.getDiscountStr()));
        if (voucher.isManJian()) {
            // The threshold is in fen divided by 100, so 5000 shows as 50.0 in the format.
            text.append('\n').append(String.format(getString(res.StringRes.voucher_threshold_format), voucher.getManJianMoney() / 100f));
        }
        if (voucher.getVoucherEffectiveTimes() != null) {
            // Begin and end are epoch milliseconds, formatted with a two-digit year, month and day
            // and joined by " - ".
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
            for (VoucherEffectiveTime time : voucher.getVoucherEffectiveTimes()) {
                text.append('\n').append(String.format(getString(res.StringRes.voucher_valid_time_format),
                        sdf.format(new Date(time.getBegin())) + " - " + sdf.format(new Date(time.getEnd()))));
            }
        }
        // Empty or null shop names add no line.
        if (!TextUtils.isEmpty(voucher.getMallName())) {
            text.append('\n').append(voucher.getMallName());
        }
        ((TextView) findViewById(R.id.account_detail_text)).setText(text);
    }
}
