/*
 * ListView adapter for order reports. Each row shows the buyer's nickname, income, bill amount,
 * circular avatar and a relative time label. Rows are reused through a view holder stored in the
 * view's tag. The time label compares the report's local day number with the day of
 * lastRefreshTime. That timestamp is set in the constructor and reset on each
 * notifyDataSetChanged, so "today" means the day of the last refresh, not the moment a row is
 * drawn.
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

import com.ixdelin.mobile.module.account.models.RegionOrderReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class RegionOrderReportAdapter extends BaseAdapter {
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;
    private Context context;
    private List<RegionOrderReport> reports;
    /**
     * Reference instant for the today and yesterday labels; updated only by the constructor and
     * notifyDataSetChanged.
     */
    private long lastRefreshTime;
    /**
     * Pattern for entries older than yesterday; it has month and day but no year.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public RegionOrderReportAdapter(Context context, List<RegionOrderReport> reports) {
        this.context = context;
        this.reports = reports;
        lastRefreshTime = System.currentTimeMillis();
        // The today and yesterday formats use the same hour:minute pattern; only the prefixed word
        // differs.
        todayFormat = new SimpleDateFormat("HH:mm");
        yesterdayFormat = new SimpleDateFormat("HH:mm");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionOrderReportViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and its views are cached
        // in the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new RegionOrderReportViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.itemOrderReport, parent, false);
            holder.incomeView = convertView.findViewById(IdRes.reportIncome);
            holder.nicknameView = convertView.findViewById(IdRes.reportNickname);
            holder.billView = convertView.findViewById(IdRes.reportBill);
            holder.iconView = convertView.findViewById(IdRes.reportIcon);
            holder.timeView = convertView.findViewById(IdRes.reportTime);
            convertView.setTag(holder);
        } else {
            holder = (RegionOrderReportViewHolder) convertView.getTag();
        }
        RegionOrderReport report = reports.get(position);
        holder.nicknameView.setText(report.getNickName());
        // The income in fen goes through fenToYuanDecimal and the priceFormat resource, and its
        // currency symbol is then replaced.
        holder.incomeView.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(report.getIncome()))));
        // The bill line is the billLabel string followed by the bill money, formatted the same way
        // as the income.
        holder.billView.setText(context.getString(StringRes.billLabel)
                .concat(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.priceFormat),
                        PriceSpanUtils.fenToYuanDecimal(report.getBillMoney())))));
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, report.getIcon(), 32, 32)).asCircle()
                .sizeAll(DimenResources.reportIconPlaceholder).cacheInMemory(true)
                .loadingResource(DimenResources.reportIconPlaceholder).into(holder.iconView);
        // day numbers since the epoch decide between today, yesterday and older entries
        if (localDay(report.getCreatedAt()) == localDay(lastRefreshTime)) {
            // Day numbers are whole 86,400,000 ms spans since the epoch in the device's time
            // zone, so days change at local midnight.
            holder.timeView.setText(context.getString(StringRes.today)
                    .concat(" ").concat(todayFormat.format(new Date(report.getCreatedAt()))));
        } else if (localDay(report.getCreatedAt()) == localDay(lastRefreshTime) - 1) {
            // For example, with the refresh on local day 19000, a report on day 18999 gets
            // "yesterday HH:mm". Day 18998 falls to the month-day format.
            holder.timeView.setText(context.getString(StringRes.yesterday)
                    .concat(" ").concat(yesterdayFormat.format(new Date(report.getCreatedAt()))));
        } else {
            // This branch also covers reports dated after the refresh day.
            holder.timeView.setText(timeFormat.format(new Date(report.getCreatedAt())));
        }
        return convertView;
    }

    private static long localDay(long time) {
        // Adds the time zone offset in force at that instant, including daylight saving, then
        // divides by 86,400,000 ms. For example, in UTC+8 the value 57,600,000 ms (16:00 UTC) plus
        // 28,800,000 gives 86,400,000, which is day 1, local midnight.
        return (time + TimeZone.getDefault().getOffset(time)) / (24 * 3600 * 1000L);
    }

    @Override
    public void notifyDataSetChanged() {
        // The refresh time is reset before the super call, so rows redrawn by this notification
        // compare against the new day.
        lastRefreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    static class RegionOrderReportViewHolder {
        ImageView iconView;
        TextView nicknameView;
        TextView billView;
        TextView timeView;
        TextView incomeView;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check here.
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }
}
