/*
 * ListView adapter for shopping-card usage records. Each row shows the formatted bill number, the
 * creation time, the signed change amount and the balance after the change. Rows are reused
 * through a view holder kept in the view's tag. The balance is derived from the record's fee
 * before the change and the change amount, both in hundredths and divided by 100 for display.
 */
package app.account.adapters;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.ShoppingCardUseRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShoppingCardRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingCardUseRecord> records;

    public ShoppingCardRecordAdapter(Context context, List<ShoppingCardUseRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCardRecordViewHolder holder;
        // A null convertView means a new row, so the layout is inflated and its views are cached
        // in the tag. Otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ShoppingCardRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.itemShoppingCardRecord, parent, false);
            holder.titleView = convertView.findViewById(IdRes.recordTitle);
            holder.dateView = convertView.findViewById(IdRes.recordDate);
            holder.amountView = convertView.findViewById(IdRes.recordAmount);
            holder.balanceView = convertView.findViewById(IdRes.recordBalance);
            convertView.setTag(holder);
        } else {
            holder = (ShoppingCardRecordViewHolder) convertView.getTag();
        }
        ShoppingCardUseRecord record = records.get(position);
        float balance;
        String symbol;
        // order types 6 and 7 add to the card balance, all others take from it
        if (record.getOrderType() == 6 || record.getOrderType() == 7) {
            // For example, with a before fee of 5000 and a change fee of 1200, order type 6 gives
            // 62.00 and any other type gives 38.00.
            balance = ((float) (record.getBeforeFee() + record.getChangeFee())) / 100;
            symbol = "+";
        } else {
            balance= ((float)  (record.getBeforeFee() - record.getChangeFee())) / 100;
            symbol = "-";
        }
        holder.titleView.setText(String.format(context.getString(StringRes.billNumFormat), record.getBillNum()));
        // Built on each bind with the default locale and time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.dateView.setText(format.format(new Date(record.getCreatedAt())));
        // Shows only the change amount with its sign; 1200 on a debit type becomes "-12.00".
        holder.amountView.setText(symbol + String.format("%1$.2f", record.getChangeFee() / 100.));
        // The float balance is filled into the remainingBalanceFormat resource string.
        holder.balanceView.setText(String.format(context.getString(StringRes.remainingBalanceFormat), balance));
        return convertView;
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null check here.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    static class ShoppingCardRecordViewHolder {
        TextView titleView;
        TextView dateView;
        TextView amountView;
        TextView balanceView;
    }
}
