/*
 * Renders member vouchers as cards with a value, an optional spend threshold, a name, a use type,
 * validity ranges and a checkbox, and keeps the selection on the MemberVoucher objects themselves.
 * A checkbox change writes isChecked into the model and redraws the list; unless
 * setSelectable(true) was called, checking a voucher first clears all others, giving single
 * selection. One accent-tinted checked drawable, built in the constructor, is shared by all rows.
 */
package app.adapter;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.OrderResources;
import app.res2.ResourceIds;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.models.MemberVoucher;
import com.ixdelin.mobile.module.common.models.VoucherEffectiveTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class VoucherAdapter2 extends RecyclerView.Adapter<VoucherAdapter2.VoucherViewHolder> {
    private Context context;
    private List<MemberVoucher> vouchers;
    private Drawable checkedDrawable;
    /**
     * Defaults to false, so single selection applies until setSelectable(true) allows several
     * checked vouchers.
     */
    private boolean selectable;


    public VoucherAdapter2(Context context, List<MemberVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        checkedDrawable = context.getResources().getDrawable(DrawableRes2.checkboxChecked);
        // mutate keeps the accent tint on this instance rather than on every drawable loaded from
        // the checkbox resource.
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(ColorRes.accent), PorterDuff.Mode.SRC_ATOP);


    }

    @Override
    public void onBindViewHolder(VoucherViewHolder holder, int position) {
        final MemberVoucher voucher = vouchers.get(position);

        // Type 0 shows the stored face value divided by 100; other types show the discount string.
        // If the format renders two decimals, 500 gives 5.00, which becomes 5, while 550 stays
        // 5.50.
        if (voucher.getVoucherType() == 0) {
            String temp = String.format(context.getString(ResourceIds.voucherValueFormat),
                    (float) voucher.getVoucherFaceValue() / 100);
            // replace drops every ".00" in the text, not only a trailing one.
            temp = temp.replace(".00", "");
            holder.valueText.setText(temp);
            PriceSpanUtils.setPlainPriceText(holder.valueText);
        } else {
            String temp = TextFormatUtils.formatStringDiscount(context, ResourceIds.voucherDiscountFormat, voucher.getDiscountStr());
            holder.valueText.setText(temp);
        }


        Drawable container = holder.container.getBackground();
        // Card backgrounds are tinted per row, so the drawable is mutated first to keep one row's
        // tint from reaching other cards that share it.
        container.mutate();
        if (voucher.isManJian()) {//满减抵用券
            holder.manJianText.setVisibility(View.VISIBLE);
            String temp = String.format(context.getString(ResourceIds.voucherManJianFormat),
                    (float) voucher.getManJianMoney() / 100);
            temp = temp.replace(".00", "");
            holder.manJianText.setText(temp);
        } else {
            holder.manJianText.setVisibility(View.GONE);
        }


        // Use type 1 gets its own background tint and label; every other value shares the second
        // pair.
        if (voucher.getVoucherUseType() == 1) {
            container.setColorFilter(context.getResources().getColor(ColorRes.voucherBackgroundOne), PorterDuff.Mode.SRC_ATOP);
        } else {
            container.setColorFilter(context.getResources().getColor(ColorRes.voucherBackgroundOther), PorterDuff.Mode.SRC_ATOP);

        }
        holder.container.setBackgroundDrawable(container);
        holder.nameText.setText(voucher.getVoucherName());

        if (voucher.getVoucherUseType() == 1) {
            holder.useTypeText.setText(ResourceIds.useTypeOneLabel);
        } else {
            holder.useTypeText.setText(ResourceIds.useTypeOtherLabel);
        }


        // Each range is appended as begin - end followed by a comma, then the last character is
        // cut. Example: one range gives two spaces, the range and a comma, and the cut drops that
        // comma; with null ranges the two leading spaces become one.
        String timeStr = "  ";
        // Built on each bind with the default locale and time zone; Date reads begin and end as
        // epoch milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd");

        if (voucher.getVoucherEffectiveTimes() != null) {
            for (VoucherEffectiveTime effectiveTime : voucher.getVoucherEffectiveTimes()) {
                timeStr = timeStr + simpleDateFormat.format(new Date(effectiveTime.getBegin())) + " - " + simpleDateFormat.format(new Date(effectiveTime.getEnd())) + ",";
            }
        }

        timeStr = timeStr.substring(0, timeStr.length() - 1);

        holder.dateText.setText(String.format(context.getString(ResourceIds.effectiveTimeFormat), timeStr));

        if (voucher.isChecked()) {
            holder.checkBox.setButtonDrawable(checkedDrawable);
        } else {
            holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
        }

        // keep the box's checked state in step with the model without firing the old listener
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(voucher.isChecked());
        // The new listener captures this row's voucher, so changes are written to the voucher
        // currently bound.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //抵用券单选
                if (!selectable) {
                    // Clearing every voucher before setting this one leaves at most one checked;
                    // unchecking the current one leaves none checked.
                    for (MemberVoucher v : vouchers) {
                        v.setChecked(false);
                    }
                }
                voucher.setChecked(isChecked);

                if (isChecked) {
                    holder.checkBox.setButtonDrawable(checkedDrawable);
                } else {
                    holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
                }
                // Redraws all rows so the others show their cleared state; each rebind reattaches
                // listeners without firing them.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(OrderResources.voucherItem, parent, false);
        VoucherViewHolder holder = new VoucherViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private AutofitTextView valueText;
        private AutofitTextView manJianText;
        private TextView nameText;
        private TextView useTypeText;
        private TextView dateText;
        private TextView hintText;
        private CheckBox checkBox;


        public VoucherViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(IdRes.voucherContainer);
            valueText = (AutofitTextView) itemView.findViewById(IdRes.voucherValue);
            valueText.setSizeToFit();
            manJianText = (AutofitTextView) itemView.findViewById(IdRes.voucherManJian);
            manJianText.setSizeToFit();
            nameText = (TextView) itemView.findViewById(IdRes.voucherName);
            useTypeText = (TextView) itemView.findViewById(IdRes.voucherUseType);
            dateText = (TextView) itemView.findViewById(IdRes.voucherDate);
            hintText = (TextView) itemView.findViewById(IdRes.voucherHint);
            checkBox = (CheckBox) itemView.findViewById(IdRes.voucherCheck);
            // Every card shows the checkbox and hides the hint, whatever the selectable mode.
            checkBox.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        }
    }
}
