/*
 * ListView adapter for shopping-guide order reports. Each row shows the shopper's nickname, the
 * balance income, the real price, a circular avatar and a relative time label. Rows are reused
 * through a view holder stored in the view's tag. The time label compares the report's local day
 * number with the day of lastRefreshTime. That timestamp is set in the constructor and reset on
 * each notifyDataSetChanged, so "today" refers to the day of the last refresh, not the moment of
 * drawing.
 */
package app.account.adapters;

import res.DimenResources;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelin.mobile.module.account.models.ShoppingGuideOrderReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ShoppingGuideOrderReportAdapter extends BaseAdapter {
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;
    private Context context;
    private List<ShoppingGuideOrderReport> guideOrders;
    /**
     * Reference instant for the today and yesterday labels; updated only by the constructor and
     * notifyDataSetChanged.
     */
    private long lastRefreshTime;
    /**
     * Pattern for entries older than yesterday; it has month and day but no year.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public ShoppingGuideOrderReportAdapter(Context context, List<ShoppingGuideOrderReport> guideOrders) {
        this.context = context;
        this.guideOrders = guideOrders;
        lastRefreshTime = System.currentTimeMillis();
        todayFormat = new SimpleDateFormat("HH:mm");
        // The today and yesterday formats use the same hour:minute pattern; only the prefixed word
        // differs.
        yesterdayFormat = new SimpleDateFormat("HH:mm");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingGuideOrderReportViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and its views are cached
        // in the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ShoppingGuideOrderReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.itemOrderReport, parent, false);
            holder.incomeView = convertView.findViewById(IdRes.reportIncome);
            holder.nicknameView = convertView.findViewById(IdRes.reportNickname);
            holder.billView = convertView.findViewById(IdRes.reportBill);
            holder.iconView = convertView.findViewById(IdRes.reportIcon);
            holder.timeView = convertView.findViewById(IdRes.reportTime);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingGuideOrderReportViewHolder) convertView.getTag();
        }
        ShoppingGuideOrderReport report = guideOrders.get(position);
        holder.nicknameView.setText(report.getShopperNickname());
        // The balance income in fen goes through fenToYuanDecimal and the priceFormat resource,
        // and its currency symbol is then replaced.
        holder.incomeView.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(report.getBalanceIncome()))));
        // The bill line is the billLabel string followed by the real price, formatted the same way
        // as the income.
        holder.billView.setText(context.getString(StringRes.billLabel)
                .concat(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.priceFormat),
                        PriceSpanUtils.fenToYuanDecimal(report.getRealPrice())))));
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, report.getShopperIcon(), 32, 32)).asCircle()
                .sizeAll(DimenResources.reportIconPlaceholder).cacheInMemory(true)
                .loadingResource(DimenResources.reportIconPlaceholder).into(holder.iconView);
        // day numbers since the epoch decide between today, yesterday and older entries
        if (localDay(report.getCreatedAt()) == localDay(lastRefreshTime)) {
            // A report on the same local day as the last refresh gets the today word plus its hour
            // and minute.
            holder.timeView.setText(context.getString(StringRes.today)
                    .concat(" ").concat(todayFormat.format(new Date(report.getCreatedAt()))));
        } else if (localDay(report.getCreatedAt()) == localDay(lastRefreshTime) - 1) {
            // For example, with the refresh on local day 19000, a report on day 18999 gets this
            // yesterday label.
            holder.timeView.setText(context.getString(StringRes.yesterday)
                    .concat(" ").concat(yesterdayFormat.format(new Date(report.getCreatedAt()))));
        } else {
            // Older entries, and any dated after the refresh day, use the month-day format.
            holder.timeView.setText(timeFormat.format(new Date(report.getCreatedAt())));
        }
        return convertView;
    }

    private static long localDay(long millis) {
        // Adds the time zone offset in force at that instant, including daylight saving, then
        // divides by 86,400,000 ms. This makes day boundaries fall at local midnight.
        return (millis + TimeZone.getDefault().getOffset(millis)) / (24 * 3600 * 1000L);
    }

    @Override
    public void notifyDataSetChanged() {
        // The refresh time is reset before the super call, so rows redrawn by this notification
        // use the new reference day.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    static class ShoppingGuideOrderReportViewHolder {
        ImageView iconView;
        TextView nicknameView;
        TextView billView;
        TextView timeView;
        TextView incomeView;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check here.
        return guideOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return guideOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }
}
