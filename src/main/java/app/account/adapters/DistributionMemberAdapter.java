/*
 * Supplies a ListView with one row per DistributionMember, using one of two row layouts for the
 * whole list according to the isGroupMode flag fixed at construction. getView inflates that layout
 * once per recycled view and caches its child views in a MemberHolder stored as a tag keyed by the
 * layout id. It then fills in nickname, sales, income, integral, vendor and avatar for the member
 * at that position. Money fields go through PriceSpanUtils.fenToYuanDecimal, the price_format
 * string and replaceYenSymbol, and the integral is shown as a whole number.
 */
package app.account.adapters;

import app.util.PriceSpanUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.SpanUtils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.DistributionMember;

import java.util.List;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.IntegerRes;
import res.LayoutRes;
import res.StringRes;

public class DistributionMemberAdapter extends BaseAdapter {

    private Context context;

    private boolean isGroupMode;

    /**
     * Held by reference, so getCount and getView read it directly; it must not be null, and every
     * position asked for must be within its size.
     */
    private List<DistributionMember> members;

    public DistributionMemberAdapter(Context context, List<DistributionMember> members, boolean isGroupMode) {
        this.context = context;
        this.members = members;
        this.isGroupMode = isGroupMode;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same value, a layout resource id, which getView both inflates
        // and uses as the tag key for the cached holder.
        return isGroupMode ? LayoutRes.item_distribution_member_group : LayoutRes.item_distribution_member;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MemberHolder holder;
        int type = getItemViewType(position);
        // A recycled view with no holder under this layout's key is handled like a missing view
        // and a fresh one is inflated, so a holder is only ever reused with the layout it was
        // built for.
        if (convertView == null || convertView.getTag(type) == null) {
            holder = new MemberHolder();
            convertView = LayoutInflater.from(context).inflate(type, parent, false);
            // Only the group layout is searched for the month label; in the plain layout
            // monthLabelText stays null, and it is only written when isGroupMode is true.
            if (type != LayoutRes.item_distribution_member) {
                holder.monthLabelText = (TextView) convertView.findViewById(IdRes.member_month_label);
            }
            holder.integralText = (TextView) convertView.findViewById(IdRes.member_month_integral);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.item_icon);
            holder.nicknameText = (TextView) convertView.findViewById(IdRes.item_name);
            holder.monthSaleText = (TextView) convertView.findViewById(IdRes.member_month_sale);
            holder.totalSaleText = (TextView) convertView.findViewById(IdRes.member_total_sale);
            holder.balanceIncomeText = (TextView) convertView.findViewById(IdRes.member_month_income);
            holder.vendorText = (TextView) convertView.findViewById(IdRes.member_vendor);
            convertView.setTag(type, holder);
        } else {
            holder = (MemberHolder) convertView.getTag(type);
        }

        DistributionMember member = members.get(position);
        holder.nicknameText.setText(member.getNickName());
        if (isGroupMode) {
            holder.monthLabelText.setText(context.getString(StringRes.this_month));
            holder.totalSaleText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getTotalSale()))));
            holder.balanceIncomeText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getThisMonthBalanceIncome()))));
            holder.monthSaleText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getThisMonthSale()))));
            // The integral arrives as a string, and any fractional part is cut off before parsing:
            // "12.75" becomes "12", and Integer.valueOf turns "007" into 7. A null value fails at
            // contains. An empty string, or text that is not an integer after trimming, makes
            // Integer.valueOf throw NumberFormatException.
            String integral = member.getThisMonthIntegralIncome();
            if (member.getThisMonthIntegralIncome().contains(".")) {
                integral = member.getThisMonthIntegralIncome().substring(0, member.getThisMonthIntegralIncome().indexOf("."));
            }
            holder.integralText.setText(String.valueOf(Integer.valueOf(integral)));
        } else {
            String integral = member.getThisMonthIntegralIncome();
            if (member.getThisMonthIntegralIncome().contains(".")) {
                integral = member.getThisMonthIntegralIncome().substring(0, member.getThisMonthIntegralIncome().indexOf("."));
            }
            holder.integralText.setText(String.valueOf(Integer.valueOf(integral)));
            holder.balanceIncomeText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getThisMonthBalanceIncome()))));
            holder.monthSaleText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getThisMonthSale()))));
            holder.totalSaleText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(member.getTotalSale()))));
            // At 0, the show_integral integer resource hides the integral divider and the integral
            // text's parent container for this row. Any other value leaves their visibility
            // unchanged.
            int distributionIntegralDecimal = context.getResources().getInteger(IntegerRes.show_integral);
            if (distributionIntegralDecimal == 0) {
                convertView.findViewById(IdRes.member_integral_divider).setVisibility(View.GONE);
                ((View) holder.integralText.getParent()).setVisibility(View.GONE);
            }
        }
        // An empty or null vendor name clears the text, so a recycled row never keeps the previous
        // member's vendor.
        if (TextUtils.isEmpty(member.getVendorName())) {
            holder.vendorText.setText("");
        } else {
            String vendorPrefix = context.getString(StringRes.vendor_label) + ": ";
            String vendorValue = vendorPrefix + member.getVendorName();
            // Only the vendor name after the "label: " prefix is coloured: the span runs from the
            // name's index in the combined string to its end. With label "Vendor" and name "Bo",
            // the string is "Vendor: Bo" and the span covers 8 to 10.
            SpannableString vendorSpan = SpanUtils.spanColor(context, vendorValue, ColorRes.vendor_highlight, vendorValue.indexOf(member.getVendorName()), vendorValue.length());
            holder.vendorText.setText(vendorSpan);
        }
        // The avatar URL is scaled to 32 by 32 through ImageUrlUtils and the image is cropped to a
        // circle, with default_avatar shown while it loads and on error.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, member.getIcon(), 32, 32)).asCircle().errorResource(DrawableRes.default_avatar).cacheInMemory(true).loadingResource(DrawableRes.default_avatar).into(holder.iconView);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    static class MemberHolder {
        ImageView iconView;
        TextView nicknameText;
        TextView monthSaleText;
        TextView totalSaleText;

        TextView monthLabelText;
        TextView integralText;
        TextView balanceIncomeText;

        TextView vendorText;
    }
}
