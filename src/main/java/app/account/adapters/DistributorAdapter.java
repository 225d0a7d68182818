/*
 * Backs a ListView that shows either single distributor records or group distributor records,
 * depending on whether groupDistributors is null. getCount, getItem, getItemViewType and getView
 * all make that same null check, so setting groupDistributors switches every method at once, and
 * distributors is read only while it is null. getView inflates one of two layouts, caches its
 * views in a DistributorHolder tagged under the layout id, then fills in name, avatar, amounts and
 * a creation time. The time is labelled today, yesterday or with a month-day stamp relative to
 * lastRefreshTime, which is reset on each notifyDataSetChanged.
 */
package app.account.adapters;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.Distributor;
import com.ixdelin.mobile.module.account.models.GroupDistributor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class DistributorAdapter extends BaseAdapter {

    private Context context;

    private List<Distributor> distributors;
    private List<GroupDistributor> groupDistributors;

    /**
     * Reference instant for the today and yesterday labels. It is set at construction and again in
     * notifyDataSetChanged, so rows are judged against the last refresh, not against the clock at
     * bind time.
     */
    private long lastRefreshTime;

    /**
     * Fallback format for anything older than yesterday. All three formatters are built with the
     * default time zone, the same zone localDay reads.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat todayTimeFormat;
    private SimpleDateFormat yesterdayTimeFormat;

    public DistributorAdapter(Context context, List<Distributor> distributors, List<GroupDistributor> groupDistributors) {
        this.context = context;
        this.distributors = distributors;
        this.groupDistributors = groupDistributors;
        this.lastRefreshTime = System.currentTimeMillis();
        // Both day formatters use the same HH:mm pattern; the words today and yesterday come from
        // string resources that getView puts in front.
        this.todayTimeFormat = new SimpleDateFormat("HH:mm");
        this.yesterdayTimeFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        // A non-null groupDistributors takes precedence even if distributors is also set; with
        // both null this throws NullPointerException.
        return groupDistributors != null ? groupDistributors.size() : distributors.size();
    }

    @Override
    public Object getItem(int position) {
        return groupDistributors != null ? groupDistributors.get(position) : distributors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type and as the setTag key in getView.
        return groupDistributors != null ? LayoutRes.item_group_distributor : LayoutRes.item_distributor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DistributorHolder holder;
        int type = getItemViewType(position);
        // A recycled view with no holder under this layout's key, such as one inflated for the
        // other mode, is replaced by a newly inflated layout.
        if (convertView == null || convertView.getTag(type) == null) {
            holder = new DistributorHolder();
            // The two layouts use some ids for different roles. In the group layout,
            // distributor_income is stored as groupPayText and distributor_pay_money as
            // incomeText, so which holder fields are filled depends on the mode.
            if (type == LayoutRes.item_distributor) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.item_distributor, parent, false);
                holder.incomeText = (TextView) convertView.findViewById(IdRes.distributor_income);
                holder.integralText = (TextView) convertView.findViewById(IdRes.distributor_integral);
                holder.incomeContainer = convertView.findViewById(IdRes.distributor_income_layout);
                holder.integralContainer = convertView.findViewById(IdRes.distributor_integral_layout);
                holder.billMoneyText = (TextView) convertView.findViewById(IdRes.distributor_bill_money);
            } else {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.item_group_distributor, parent, false);
                holder.incomeText = (TextView) convertView.findViewById(IdRes.distributor_pay_money);
                holder.groupSaleText = (TextView) convertView.findViewById(IdRes.distributor_group_sale);
                holder.groupIncomeContainer = (LinearLayout) convertView.findViewById(IdRes.distributor_income_layout);
                holder.groupMoneyText = (TextView) convertView.findViewById(IdRes.distributor_income_title);
                holder.groupPayText = (TextView) convertView.findViewById(IdRes.distributor_income);
                holder.groupIntegralContainer = (LinearLayout) convertView.findViewById(IdRes.distributor_integral_layout);
                holder.groupNameText = (TextView) convertView.findViewById(IdRes.distributor_integral_title);
                holder.groupIntegralText = (TextView) convertView.findViewById(IdRes.distributor_integral);
            }
            // These three views exist in both layouts, so they are looked up after either branch.
            holder.nameText = (TextView) convertView.findViewById(IdRes.item_name);
            holder.iconView = (ImageView) convertView.findViewById(IdRes.item_icon);
            holder.timeText = (TextView) convertView.findViewById(IdRes.item_time);
            convertView.setTag(type, holder);
        } else {
            holder = (DistributorHolder) convertView.getTag(type);
        }
        if (groupDistributors == null) {
            Distributor distributor = distributors.get(position);
            holder.nameText.setText(distributor.getDistributorName());
            // Income type decides which containers show: 1 shows only the integral with a plus
            // sign, 2 only the formatted income, 3 both. Any other value leaves the containers and
            // texts as the recycled view last had them.
            if (distributor.getIncomeType() == 1) {
                holder.integralContainer.setVisibility(View.VISIBLE);
                holder.incomeContainer.setVisibility(View.GONE);
                holder.integralText.setText("+" + distributor.getIntegral());
            } else if (distributor.getIncomeType() == 2) {
                holder.integralContainer.setVisibility(View.GONE);
                holder.incomeContainer.setVisibility(View.VISIBLE);
                holder.incomeText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getIncome()))));
            } else if (distributor.getIncomeType() == 3) {
                holder.integralContainer.setVisibility(View.VISIBLE);
                holder.incomeContainer.setVisibility(View.VISIBLE);
                holder.integralText.setText("+" + distributor.getIntegral());
                holder.incomeText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getIncome()))));
            }
            // Bill money is shown for every income type, with the bill_money_label string in
            // front.
            holder.billMoneyText.setText(context.getString(StringRes.bill_money_label) + PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getBillMoney()))));
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, distributor.getDistributorIcon(), 32, 32))
                    .asCircle()
                    .errorResource(DrawableRes.default_avatar)
                    .cacheInMemory(true)
                    .loadingResource(DrawableRes.default_avatar)
                    .into(holder.iconView);
            // 86400000 is milliseconds per day, so this compares whole local days since the epoch.
            // In UTC, with lastRefreshTime 172800000 (day 2), a createdAt of 100000000 (day 1) shows as
            // yesterday, and anything before day 1 falls through to MM-dd HH:mm.
            if (localDay(distributor.getCreatedAt()) == localDay(lastRefreshTime)) {
                holder.timeText.setText(context.getString(StringRes.today) + " " + todayTimeFormat.format(new Date(distributor.getCreatedAt())));
            } else if (localDay(distributor.getCreatedAt()) == localDay(lastRefreshTime) - 1) {
                holder.timeText.setText(context.getString(StringRes.yesterday) + " " + yesterdayTimeFormat.format(new Date(distributor.getCreatedAt())));
            } else {
                holder.timeText.setText(dateFormat.format(new Date(distributor.getCreatedAt())));
            }
        }
        // A separate if, not an else, but it tests the same field, so only one of the two branches
        // runs in a call.
        if (groupDistributors != null) {
            GroupDistributor distributor = groupDistributors.get(position);
            // Set visible on every group bind, whatever state the recycled view had.
            holder.groupSaleText.setVisibility(View.VISIBLE);
            holder.nameText.setText(distributor.getNickName());
            // Sale and pay money each carry their label string as a prefix. The distribution money
            // in groupPayText has no prefix, and the integral gets a leading plus, as in "+15".
            holder.groupSaleText.setText(context.getString(StringRes.group_sale_label) + PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getGroupDistributionSale()))));
            holder.incomeText.setText(context.getString(StringRes.pay_money_label) + PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getPayMoney()))));
            holder.groupPayText.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(distributor.getDistributionMoney()))));
            holder.groupIntegralText.setText("+" + distributor.getDistributionIntegral());
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, distributor.getIcon(), 32, 32))
                    .asCircle()
                    .errorResource(DrawableRes.default_avatar)
                    .cacheInMemory(true)
                    .loadingResource(DrawableRes.default_avatar)
                    .into(holder.iconView);
            // Same today, yesterday or older choice as the single-distributor branch, applied to
            // the group record's createdAt.
            if (localDay(distributor.getCreatedAt()) == localDay(lastRefreshTime)) {
                holder.timeText.setText(context.getString(StringRes.today) + " " + todayTimeFormat.format(new Date(distributor.getCreatedAt())));
            } else if (localDay(distributor.getCreatedAt()) == localDay(lastRefreshTime) - 1) {
                holder.timeText.setText(context.getString(StringRes.yesterday) + " " + yesterdayTimeFormat.format(new Date(distributor.getCreatedAt())));
            } else {
                holder.timeText.setText(dateFormat.format(new Date(distributor.getCreatedAt())));
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The time is captured before the refresh, so the today boundary moves forward: a row
        // labelled today before local midnight is labelled yesterday after a refresh made after
        // midnight.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Turns an epoch instant into a count of whole days in the default time zone by adding that
     * zone's offset at that instant before dividing. At UTC+8, 57600000 (16:00 UTC on day 0) plus
     * 28800000 gives 86400000, which is local day 1. Java division truncates toward zero, so a
     * local time just before the epoch also gives day 0.
     */
    private static long localDay(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000;
    }

    /**
     * These setters only replace the list reference. The ListView redraws, and lastRefreshTime
     * moves, only when notifyDataSetChanged is called afterwards.
     */
    public void setDistributors(List<Distributor> distributors) {
        this.distributors = distributors;
    }

    public void setGroupDistributors(List<GroupDistributor> groupDistributors) {
        this.groupDistributors = groupDistributors;
    }

    /**
     * Holds views for both layouts; only the fields looked up for the current mode are non-null.
     */
    static class DistributorHolder {

        ImageView iconView;
        TextView nameText;

        TextView incomeText;
        TextView integralText;

        View incomeContainer;
        View integralContainer;

        TextView timeText;
        TextView billMoneyText;

        TextView groupSaleText;
        TextView groupNameText;
        TextView groupIntegralText;
        LinearLayout groupIncomeContainer;
        LinearLayout groupIntegralContainer;
        TextView groupMoneyText;
        TextView groupPayText;
    }

}
