/*
 * Lists a member's vouchers, each with its value, threshold, name, valid date ranges, scope text
 * and a checkbox. onBindViewHolder fills a row from the MemberVoucher at that position and writes
 * the checked state back into the shared voucher list. After each tap the whole list is refreshed,
 * so single-select mode can clear the other rows. One tinted checked icon, built in the
 * constructor, is shared by every row.
 */
package app.adapter3;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.PriceSpanUtils;
import app.util.TextFormatUtils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder> {

    private Context context;
    private List<MemberVoucher> vouchers;
    /**
     * A single mutated copy of the checkbox icon, tinted with the accent colour. Mutating it keeps
     * the tint from reaching other users of the same drawable resource.
     */
    private Drawable checkedDrawable;
    /**
     * Decides whether a check clears every other voucher before it is applied.
     */
    private boolean singleSelect = true;

    public VoucherAdapter(Context context, List<MemberVoucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
        checkedDrawable = context.getResources().getDrawable(DrawableRes2.checkboxChecked);
        checkedDrawable.mutate();
        checkedDrawable.setColorFilter(this.context.getResources().getColor(ColorRes.accent),
                PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onBindViewHolder(final VoucherViewHolder holder, int position) {
        final MemberVoucher voucher = vouchers.get(position);
        // Type 0 shows the face value divided by 100f, so 500 is formatted from 5.0, with any
        // ".00" removed. Every other type shows the discount string.
        if (voucher.getVoucherType() == 0) {
            String subStr = String.format(context.getString(StringRes.voucherFaceValueFormat), voucher.getVoucherFaceValue() / 100f).replace(".00", "");
            holder.valueText.setText(subStr);
            PriceSpanUtils.setPlainPriceText(holder.valueText);
        } else {
            String subStr = TextFormatUtils.formatStringDiscount(context, StringRes.voucherDiscountFormat, voucher.getDiscountStr());
            holder.valueText.setText(subStr);
        }
        PriceSpanUtils.setPlainPriceText(holder.valueText);
        Drawable drawable = holder.container.getBackground();
        // Mutated before tinting, so each row's background colour stays separate from the others
        // that share the same drawable.
        drawable.mutate();
        if (voucher.isManJian()) {
            holder.manJianText.setVisibility(View.VISIBLE);
            holder.manJianText.setText(String.format(context.getString(StringRes.voucherManJianFormat), voucher.getManJianMoney() / 100f).replace(".00", ""));
        } else {
            holder.manJianText.setVisibility(View.GONE);
        }

        // Use type 1 gets its own label background and card tint; every other use type gets the
        // default pair.
        if (voucher.getVoucherUseType() == 1) {
            holder.useTypeText.setBackgroundResource(DrawableRes.labelBackgroundUseTypeOne);
            drawable.setColorFilter(this.context.getResources().getColor(ColorRes.voucherBackgroundUseTypeOne),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.useTypeText.setBackgroundResource(DrawableRes.labelBackgroundDefault);
            drawable.setColorFilter(this.context.getResources().getColor(ColorRes.voucherBackgroundDefault),
                    PorterDuff.Mode.SRC_ATOP);
        }
        holder.container.setBackgroundDrawable(drawable);
        holder.nameText.setText(voucher.getVoucherName());

        final SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd");
        // Each range is appended as "begin - end," after two leading spaces. The final character
        // is then cut off, so with no ranges only a single space remains.
        StringBuilder timeStr = new StringBuilder("  ");
        if (voucher.getVoucherEffectiveTimes() != null) {
            for (final VoucherEffectiveTime effectiveTime : voucher.getVoucherEffectiveTimes()) {
                timeStr.append(fmt.format(new Date(effectiveTime.getBegin()))).append(" - ")
                        .append(fmt.format(new Date(effectiveTime.getEnd()))).append(",");
            }
        }
        // drop the trailing separator
        String timeSubStr = timeStr.substring(0, timeStr.length()-1);
        holder.timeText.setText(String.format(context.getString(StringRes.voucherEffectiveTimeFormat), timeSubStr));

        // The old listener is removed before setChecked, so restoring the saved state does not
        // fire the handler, change the model or trigger another refresh.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(voucher.isChecked());
        if (voucher.isChecked()) {
            holder.checkBox.setButtonDrawable(checkedDrawable);
        } else {
            holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When singleSelect is true (the default), every voucher is cleared first so at most
                // one stays checked. When it is false, the other vouchers keep their state.
                if (singleSelect) {
                    for (MemberVoucher voucher : vouchers) {
                        voucher.setChecked(false);
                    }
                }
                voucher.setChecked(isChecked);

                if (isChecked) {
                    holder.checkBox.setButtonDrawable(checkedDrawable);
                } else {
                    holder.checkBox.setButtonDrawable(DrawableRes2.checkboxUnchecked);
                }
                // Rebinds every row, so checkboxes that single-select just cleared show their new
                // state.
                notifyDataSetChanged();
            }
        });
        holder.useTypeText.setVisibility(View.VISIBLE);
        // Give source 2 takes its scope text from the mall type. Any other source uses the mall
        // name when there is one, phrased according to the use type.
        if (voucher.getGiveSource() == 2) {
            holder.useTypeText.setText(StringRes.giveSourceTwoLabel);
            if (voucher.getMallType() == 1) {
                holder.mallText.setText(StringRes.mallTypeOneScope);
            } else {
                holder.mallText.setText(StringRes.mallTypeOtherScope);
            }
        } else {
            holder.useTypeText.setText(StringRes.giveSourceOtherLabel);
            String mallName = voucher.getMallName();
            if (TextUtils.isEmpty(mallName)) {
                if (voucher.getVoucherUseType() == 1) {
                    holder.mallText.setText(StringRes.useTypeOneNoMallScope);
                } else {
                    holder.mallText.setText(StringRes.useTypeOtherNoMallScope);
                }
            } else {
                if (voucher.getVoucherUseType() == 1) {
                    holder.mallText.setText(String.format(context.getString(StringRes.useTypeOneMallScopeFormat), mallName));
                } else {
                    holder.mallText.setText(String.format(context.getString(StringRes.useTypeOtherMallScopeFormat), mallName));
                }
            }
        }
    }

    @Override
    public VoucherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemMemberVoucher, parent, false);
        VoucherViewHolder holder = new VoucherViewHolder(view);
        return holder;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because its size is read directly.
        return vouchers.size();
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private TextView mallText;
        private TextView useTypeText;
        private AutofitTextView valueText;
        private AutofitTextView manJianText;
        private TextView hiddenText;
        private RelativeLayout container;
        private CheckBox checkBox;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(IdRes.voucherContainer);
            valueText = (AutofitTextView) itemView.findViewById(IdRes.voucherValue);
            // Both value texts are set to shrink to fit once, when the holder is created.
            valueText.setSizeToFit();
            manJianText = (AutofitTextView) itemView.findViewById(IdRes.voucherManJian);
            manJianText.setSizeToFit();
            nameText = (TextView) itemView.findViewById(IdRes.voucherName);
            mallText = (TextView) itemView.findViewById(IdRes.voucherMall);
            timeText = (TextView) itemView.findViewById(IdRes.voucherTime);
            hiddenText = (TextView) itemView.findViewById(IdRes.voucherHiddenLabel);
            checkBox = (CheckBox) itemView.findViewById(IdRes.voucherCheckBox);
            // Every row always shows its checkbox and hides the extra label.
            checkBox.setVisibility(View.VISIBLE);
            hiddenText.setVisibility(View.GONE);
            useTypeText = (TextView) itemView.findViewById(IdRes.voucherUseType);
        }

    }
}
