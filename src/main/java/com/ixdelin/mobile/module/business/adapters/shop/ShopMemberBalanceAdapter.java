/*
 * Binds rows that offer balance for purchase from BuyBalance items and highlights one row chosen
 * by index. setSelectedPosition stores that index and redraws the list, and convert compares each
 * holder's position with it to pick selected or normal colors and background. The balance and the
 * price are both converted with fenToYuanDecimal and cut to whole units before display.
 */
package com.ixdelin.mobile.module.business.adapters.shop;

import app.util.PriceSpanUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.common.CommonColorRes;
import com.ixdelin.mobile.module.common.CommonDrawableRes;
import com.ixdelin.mobile.module.common.ResourceIds;
import com.ixdelin.mobile.module.common.models.BuyBalance;
import com.ixdelin.mobile.module.common.CommonStringRes;

import java.math.BigDecimal;

public class ShopMemberBalanceAdapter extends BaseQuickAdapter<BuyBalance, BaseViewHolder> {
    /**
     * The constructor is protected, so instances are made by subclasses or by code in this
     * package.
     */
    protected ShopMemberBalanceAdapter() {
        super(0);
    }

    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, because both the previously selected row and the new one must
        // change style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyBalance item) {
        // setScale(0, ROUND_DOWN) drops the fraction, so a converted value of 99.99 is shown as
        // 99. The price below is cut the same way.
        String itemPrice = String.valueOf(PriceSpanUtils.fenToYuanDecimal(item.getBalance()).setScale(0, BigDecimal.ROUND_DOWN));
        helper.setText(ResourceIds.buy_balance_amount, String.format(" %s" + getContext().getResources().getString(CommonStringRes.balance_unit), itemPrice));
        String itemUserPrice = String.valueOf(PriceSpanUtils.fenToYuanDecimal(item.getPrice()).setScale(0, BigDecimal.ROUND_DOWN));
        helper.setText(ResourceIds.buy_balance_price, String.format(" %s元", itemUserPrice));
        // The holder's adapter position is compared, so the highlight follows the row's current
        // place in the list. Both branches set all three styles, so recycled rows never keep an
        // old highlight.
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setTextColor(ResourceIds.buy_balance_price, getContext().getResources().getColor(CommonColorRes.color_selected));
            helper.setTextColor(ResourceIds.buy_balance_amount, getContext().getResources().getColor(CommonColorRes.color_selected));
            helper.setBackgroundResource(ResourceIds.buy_balance_item, CommonDrawableRes.bg_balance_selected);
        } else {
            helper.setTextColor(ResourceIds.buy_balance_price, getContext().getResources().getColor(CommonColorRes.color_price_normal));
            helper.setTextColor(ResourceIds.buy_balance_amount, getContext().getResources().getColor(CommonColorRes.color_balance_normal));
            helper.setBackgroundResource(ResourceIds.buy_balance_item, CommonDrawableRes.bg_balance_normal);
        }
    }
}
