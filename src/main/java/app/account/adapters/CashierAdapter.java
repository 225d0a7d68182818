/*
 * Shows cashier records in a ListView. Each row has a fixed title string, the record's creation
 * time in millis formatted as "yyyy-MM-dd HH:mm:ss", and the pay price, stored in hundredths,
 * shown with two decimals. getView inflates the shared record layout only when no row is offered
 * for reuse, and keeps the row's text views in a holder stored as the view's tag.
 */
package app.account.adapters;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashierAdapter extends BaseAdapter {

    private Context context;
    private List<CashierCreateInfo> cashiers;

    /**
     * The field holds the caller's list object, so callers change rows by editing that list and
     * then calling notifyDataSetChanged.
     */
    public CashierAdapter(Context context, List<CashierCreateInfo> cashiers) {
        this.context = context;
        this.cashiers = cashiers;
    }

    @Override
    public int getCount() {
        return cashiers.size();
    }

    @Override
    public Object getItem(int position) {
        return cashiers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they do not stay stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashierViewHolder holder;
        // A null convertView means there is no row to reuse. The views are looked up once here and
        // cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new CashierViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.item_record, parent, false);
            holder.titleView = (TextView) convertView.findViewById(IdRes.record_title);
            holder.priceView = (TextView) convertView.findViewById(IdRes.record_amount);
            holder.timeView = (TextView) convertView.findViewById(IdRes.record_time);
            convertView.setTag(holder);
        } else {
            holder = (CashierViewHolder) convertView.getTag();
        }

        CashierCreateInfo cashier = cashiers.get(position);
        // Every row gets the same title string; only the time and amount vary per record.
        holder.titleView.setText(context.getResources().getString(StringRes.cashier_record_title));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(format.format(new Date(cashier.getCreatedAt())));

        // The price is divided by 100.0 and printed with two decimals, so 1999 shows as "19.99"
        // and 5 as "0.05".
        holder.priceView.setText(String.format("%1$.2f",
                cashier.getPayPrice() / 100.0
        ));
        return convertView;
    }

    static class CashierViewHolder {
        TextView priceView;
        TextView timeView;
        TextView titleView;
    }
}
