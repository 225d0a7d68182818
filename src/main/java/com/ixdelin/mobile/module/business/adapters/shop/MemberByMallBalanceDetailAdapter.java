/*
 * Fills one row of a balance history list from a BalanceDetail. A long if/else chain on the use
 * type code picks three things for the row: the amount color, the title and whether the amount
 * carries a plus sign. For some codes the chain also appends or inserts the name from getMallInfo.
 * After the chain, the title is shown, the creation time is formatted as date and time, and the
 * stored balance is divided by 100 and shown with two decimals behind the chosen sign. Each call
 * binds one row on its own, and nothing is kept between calls.
 */
package com.ixdelin.mobile.module.business.adapters.shop;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.BalanceDetail;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.StringRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * BaseQuickAdapter calls convert for each row it shows, passing a holder built from the layout
 * given to the constructor and the list item at that position.
 */
public class MemberByMallBalanceDetailAdapter extends BaseQuickAdapter<BalanceDetail, BaseViewHolder> {
    /**
     * The layout passed here must contain views with the ids balance_detail_amount,
     * balance_detail_time and balance_detail_title, because convert looks all three up for every
     * row.
     */
    public MemberByMallBalanceDetailAdapter(int layoutResId, List<BalanceDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceDetail item) {
        // The views are fetched from the holder on every bind instead of being cached, so they
        // always belong to the row being bound.
        TextView amount = (TextView) helper.getView(IdRes.balance_detail_amount);
        TextView data = (TextView) helper.getView(IdRes.balance_detail_time);
        TextView title = (TextView) helper.getView(IdRes.balance_detail_title);
        // The sign defaults to "-", so a branch that assigns nothing shows the amount as spent.
        // Only branches that set "+" mark it as incoming, and the final else clears the sign
        // entirely.
        String status = "-";
        // Every branch below assigns the title, including both paths of the mall-name branches, so
        // the empty start value never reaches the view.
        String titleString = "";
        // The use type decides the sign, the amount color and the title
        if (item.getUseType().equals("01")) {
            // Codes are compared as exact strings, so "1" does not match "01", and getUseType must
            // not return null because equals is called on it. Every branch, the last else
            // included, sets the text color. Recycled holders keep the color of the row they last
            // showed, so a branch that skipped it would show a stale color.
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change01);
            status = "+";
        } else if (item.getUseType().equals("02")) {
            // Rows given color_expense never get "+", and every branch that sets "+" uses
            // color_333. Code "61" is the one branch with color_333 that keeps the default "-".
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change02);
        } else if (item.getUseType().equals("03")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_withdraw);
            status = "+";
        } else if (item.getUseType().equals("04") || item.getUseType().equals("11")) {
            // Codes joined with || share one branch, so "04" and "11" get identical color, title
            // and sign.
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change04);
            // When a mall with a non-empty name is attached, the name fills the placeholder of
            // wb_details_from_mall and is appended after the base title. A null mall info or an
            // empty name leaves the base title as it is. Codes "07"/"12", "08", "09", "10"/"14"
            // and "15" repeat this same pattern.
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
        } else if (item.getUseType().equals("05")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change05);
            status = "+";
        } else if (item.getUseType().equals("07") || item.getUseType().equals("12")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change07);
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
            status = "+";
        } else if (item.getUseType().equals("08")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change08);
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
            status = "+";
        } else if (item.getUseType().equals("09")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change09);
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
            status = "+";
        } else if (item.getUseType().equals("10") || item.getUseType().equals("14")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change10);
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
            status = "+";
        } else if (item.getUseType().equals("13")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change13);
            status = "+";
        } else if (item.getUseType().equals("15")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_add_things);
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = titleString + String.format(getContext().getResources().getString(StringRes.wb_details_from_mall), item.getMallInfo().getName());
            }
            status = "+";
        } else if (item.getUseType().equals("16") || item.getUseType().equals("17")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_re_activity);
            status = "+";
        } else if (item.getUseType().equals("18")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change18);
            status = "+";
        } else if (item.getUseType().equals("19")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change19);
        } else if (item.getUseType().equals("20")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change20);
            status = "+";
        } else if (item.getUseType().equals("21")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change21);
        } else if (item.getUseType().equals("22")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change22);
            status = "+";
        } else if (item.getUseType().equals("23")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change23);
        } else if (item.getUseType().equals("24")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change24);
            status = "+";
        } else if (item.getUseType().equals("25")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change25);
            status = "+";
        } else if (item.getUseType().equals("26")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change26);
        } else if (item.getUseType().equals("27")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change27);
            status = "+";
        } else if (item.getUseType().equals("28")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change28);
        } else if (item.getUseType().equals("29")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change29);
            status = "+";
        } else if (item.getUseType().equals("31")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change31);
        } else if (item.getUseType().equals("32")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change32);
            status = "+";
        } else if (item.getUseType().equals("30")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change30);
            status = "+";
        } else if (item.getUseType().equals("33")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change33);
            status = "+";
        } else if (item.getUseType().equals("34")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.wb_balance_change34);
        } else if (item.getUseType().equals("41")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change41);
            status = "+";
        } else if (item.getUseType().equals("42")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change42);
            status = "+";
        } else if (item.getUseType().equals("35")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_amount);
            status = "+";
        } else if (item.getUseType().equals("36")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_add_member_balance_order_type);
            status = "+";
        } else if (item.getUseType().equals("37")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.card_recharge_success);
            status = "+";
        } else if (item.getUseType().equals("38")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getString(StringRes.card_recharge_balance_deduction);
        } else if (item.getUseType().equals("46")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change46);
            status = "+";
        } else if (item.getUseType().equals("47")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            // Codes "47" and "48" read the title through getResources().getString, which returns
            // the same text as getContext().getString used elsewhere.
            titleString = getContext().getResources().getString(StringRes.wb_balance_change47);
        } else if (item.getUseType().equals("48")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_expense));
            titleString = getContext().getResources().getString(StringRes.wb_balance_change48);
        } else if (item.getUseType().equals("62") || item.getUseType().equals("60")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            // For "60" and "62" the mall name replaces the title instead of being appended: it
            // fills the placeholder of wb_balance_change60. Without a named mall, the row falls
            // back to the same title used for code "01".
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = String.format(getContext().getResources().getString(StringRes.wb_balance_change60), item.getMallInfo().getName());
            } else {
                titleString = getContext().getResources().getString(StringRes.wb_balance_change01);
            }
            status = "+";
        } else if (item.getUseType().equals("61")) {
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            // Code "61" uses the same name-or-fallback choice with its own generic title. Because
            // it never sets "+", its amount is shown with "-" while using the neutral color.
            if (item.getMallInfo() != null && !TextUtils.isEmpty(item.getMallInfo().getName())) {
                titleString = String.format(getContext().getResources().getString(StringRes.wb_balance_change61), item.getMallInfo().getName());
            } else {
                titleString = getContext().getResources().getString(StringRes.wb_balance_change61_generic);
            }
        } else {
            // Any code not listed, such as "06", lands here and gets a generic title and no sign
            // at all, so a stored balance of 500 shows as "5.00".
            amount.setTextColor(getContext().getResources().getColor(ColorRes.color_333));
            titleString = getContext().getString(StringRes.wb_balance_change_un);
            status = "";
        }
        // The title is set only after the chain, so the mall-name text added inside a branch is
        // included in what is shown.
        title.setText(titleString);
        // A new SimpleDateFormat is built for each bind and uses the device's default locale and
        // time zone. Date(long) reads createdAt as milliseconds since the epoch.
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        data.setText(myFmt2.format(new Date(item.getCreatedAt())));
        // The balance is divided by 100.0 and printed with two decimals after the sign. A "+"
        // branch with 12345 shows "+123.45", and a branch keeping the default sign with 50 shows
        // "-0.50".
        amount.setText(status + String.format("%1$.2f", item.getUseBalance() / 100.0));
    }
}
