/*
 * Binds each recharge option row from a MemberRechargeLevel and styles it by the item's select
 * flag. A selected row gets the highlighted background and one accent color on all three texts. An
 * unselected row gets the normal background, gray tones and a partial color span on the price. The
 * total line shows the recharge price plus the free price, converted with fenToYuanDecimal.
 */
package com.ixdelin.mobile.module.business.adapters.shop;

import app.util.PriceSpanUtils;
import app.util.SpanUtils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.MemberRechargeLevel;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.StringRes;

import java.util.List;

import androidx.core.content.ContextCompat;

public class RechargeMoneyAdapter extends BaseQuickAdapter<MemberRechargeLevel, BaseViewHolder> {
    public RechargeMoneyAdapter(int layoutResId, List<MemberRechargeLevel> data) {
        super(layoutResId, data);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, MemberRechargeLevel item) {
        helper.getAdapterPosition();
        // Both branches set the background, all three colors and the price text, so a recycled
        // holder keeps no styling from its previous row.
        if (item.isSelect()) {
            helper.itemView.setBackgroundResource(DrawableRes.wb_bg_item_recharge_money_list_sel);
            helper.setTextColor(IdRes.recharge_total, ContextCompat.getColor(getContext(), ColorRes.wb_color_d24033));
            helper.setTextColor(IdRes.recharge_price, ContextCompat.getColor(getContext(), ColorRes.wb_color_d24033));
            helper.setTextColor(IdRes.recharge_desc, ContextCompat.getColor(getContext(), ColorRes.wb_color_d24033));
            helper.setText(IdRes.recharge_price, String.format(getContext().getResources().getString(StringRes.wb_money_currency), PriceSpanUtils.fenToYuanDecimal(item.getRechargePrice())));
        } else {
            helper.itemView.setBackgroundResource(DrawableRes.wb_bg_item_recharge_money_list_nor);
            helper.setTextColor(IdRes.recharge_total, ContextCompat.getColor(getContext(), ColorRes.color_333));
            helper.setTextColor(IdRes.recharge_price, ContextCompat.getColor(getContext(), ColorRes.color_666));
            helper.setTextColor(IdRes.recharge_desc, ContextCompat.getColor(getContext(), ColorRes.color_666));
            TextView money = helper.getView(IdRes.recharge_price);
            // The span below reads the text back from the view, so the price must be written
            // first. The span then replaces that plain text with a styled copy.
            helper.setText(IdRes.recharge_price, String.format(getContext().getResources().getString(StringRes.wb_money_currency), PriceSpanUtils.fenToYuanDecimal(item.getRechargePrice())));
            // Color the text between the first and the last character
            money.setText(SpanUtils.spanColor(getContext(), money.getText().toString(),
                    ColorRes.color_333,
                    1, money.getText().toString().length() - 1
            ));
        }
        // The two prices are added before conversion, so a recharge price of 10000 and a free
        // price of 2000 are converted once as 12000 and shown with two decimals.
        helper.setText(IdRes.recharge_total, String.format("%1$.2f", PriceSpanUtils.fenToYuanDecimal(item.getRechargePrice() + item.getFreePrice())));
    }
}
