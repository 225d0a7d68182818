/*
 * Displays merchant income reports in a ListView: mall name, recommend profit, applied amount, a
 * round logo and a creation time. Amounts are converted from fen to yuan and put into the
 * income_amount_format string before the currency symbol is replaced. Times are labeled today or
 * yesterday by comparing local day numbers with refreshTime. refreshTime is set at construction
 * and again on every notifyDataSetChanged, so the labels are relative to the latest refresh, not
 * to the moment a row scrolls into view.
 */
package app.account.adapters;

import app.res.DimenResources;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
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

import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MerchantIncomeAdapter extends BaseAdapter {

    private Context context;
    private List<MerchantIncomeReport> reports;
    private long refreshTime;
    /**
     * Used for reports older than yesterday; it shows month, day and time but no year.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private SimpleDateFormat todayFormat;
    private SimpleDateFormat yesterdayFormat;

    public MerchantIncomeAdapter(Context context, List<MerchantIncomeReport> reports) {
        this.context = context;
        this.reports = reports;
        this.refreshTime = System.currentTimeMillis();
        // Today and yesterday rows show only hours and minutes, because the label already names
        // the day.
        this.todayFormat = new SimpleDateFormat("HH:mm");
        this.yesterdayFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeViewHolder holder;
        if (convertView == null) {
            holder = new IncomeViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_merchant_income, parent, false);
            holder.profitView = (TextView) convertView.findViewById(IdRes.profit);
            holder.nameView = (TextView) convertView.findViewById(IdRes.name);
            holder.incomeView = (TextView) convertView.findViewById(IdRes.income);
            holder.logoView = (ImageView) convertView.findViewById(IdRes.icon);
            holder.timeView = (TextView) convertView.findViewById(IdRes.report_time);
            convertView.setTag(holder);
        } else {
            holder = (IncomeViewHolder) convertView.getTag();
        }

        MerchantIncomeReport report = reports.get(position);
        holder.nameView.setText(report.getMallName());
        String incomeYuanValue = PriceSpanUtils.fenToYuan(report.getRecommendProfit()).toString();
        // The profit is converted to a yuan string once and then formatted. The applied-amount
        // line puts the apply_amount_label text and a full-width colon in front of its formatted
        // amount.
        holder.profitView.setText(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.income_amount_format), incomeYuanValue)));
        holder.incomeView.setText(context.getString(StringRes.apply_amount_label).concat("：").concat(PriceSpanUtils.replaceYenSymbol(context, String.format(context.getString(StringRes.income_amount_format), PriceSpanUtils.fenToYuan(report.getApplyAmount())))));

        // Requests a logo URL scaled to 32 by 32, crops it to a circle, and uses def_logo for both
        // the size and the loading placeholder.
        ImageLoaderHelper.ImageRequestBuilder loader = ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, report.getMallLogo(), 32, 32))
                .asCircle()
                .sizeAll(DimenResources.def_logo)
                .cacheInMemory(true)
                .loadingResource(DimenResources.def_logo);
        loader.into(holder.logoView);

        // compare day numbers since the epoch to label today's and yesterday's entries
        if (localDay(report.getCreatedAt()) == localDay(refreshTime)) {
            holder.timeView.setText(context.getString(StringRes.today).concat(" ").concat(todayFormat.format(new Date(report.getCreatedAt()))));
        } else if (localDay(report.getCreatedAt()) == localDay(refreshTime) - 1) {
            holder.timeView.setText(context.getString(StringRes.yesterday).concat(" ").concat(yesterdayFormat.format(new Date(report.getCreatedAt()))));
        } else {
            holder.timeView.setText(dateTimeFormat.format(new Date(report.getCreatedAt())));
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // refreshTime is updated before the redraw so the today/yesterday split follows the
        // refresh. After midnight, rows from the previous evening move from today to yesterday.
        refreshTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * Shifts UTC millis by the default zone's offset at that instant, then divides by 86,400,000
     * to count local days. With an offset of +8 hours, 57,600,000 (16:00 UTC on day 0) becomes
     * 86,400,000, which is day 1, the next local day.
     */
    private static long localDay(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (1000L * 60 * 60 * 24);
    }

    static class IncomeViewHolder {
        TextView nameView;
        TextView profitView;
        TextView incomeView;
        TextView timeView;
        ImageView logoView;
    }
}
