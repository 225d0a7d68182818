/*
 * Lists entries from a string array, each row showing a title and a price line. An entry
 * containing "$" is treated as priced: its first 10 characters form the title and the text after
 * the first "$" is a price in fen. Entries without "$" show in full with a no-price suffix and a
 * price of 0. When itemType is 2, each row's title spans from its own entry to the next entry, so
 * the last entry has no row of its own. Every price line gets a " × quantity" suffix unless
 * quantity is 1.
 */
package reserve.ui;

import app.res.ColorRes;
import app.res.LayoutIds2;
import app.res.StringIds;
import res.ViewIds;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class TimeSlotAdapter extends BaseAdapter {
    /**
     * Raw entries, kept by reference. getCount treats null or empty as no rows.
     */
    private String[] items;
    private Context context;
    /**
     * The value 2 switches titles to two-entry ranges and drops the last entry from the row count.
     * Any other value gives one plain row per entry.
     */
    private int itemType;
    /**
     * Appended to every price line unless it is 1.
     */
    private int quantity;

    public TimeSlotAdapter(Context context, String[] items, int itemType, int quantity) {
        this.items = items;
        this.context = context;
        this.itemType = itemType;
        this.quantity = quantity;
    }

    @Override
    public int getCount() {
        if (items == null || items.length == 0) {
            return 0;
        }
        // With itemType 2, four entries give three rows and a single entry gives zero rows.
        return itemType == 2 ? items.length - 1 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw entry, including any "$" price part.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeSlotViewHolder holder = null;
        if (convertView == null) {
            holder = new TimeSlotViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds2.itemTimeSlot, parent, false);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.timeSlotTitle);
            holder.priceView = (TextView) convertView.findViewById(ViewIds.timeSlotPrice);
            convertView.setTag(holder);
        } else {
            holder = (TimeSlotViewHolder) convertView.getTag();
        }
        String item = items[position];
        String multi = "";
        // For example, quantity 3 gives " × 3". Quantity 1 leaves the suffix empty.
        if (quantity != 1) {
            multi = " × " + quantity;
        }
        if (itemType == 2) {
            if (item.contains("$")) {
                String text = "";
                try {
                    // The row count stops one short of the end, so position + 1 is always in
                    // range. If either entry is shorter than 10 characters, or the format fails,
                    // the catch falls back to this entry's own first 10 characters.
                    text = String.format(context.getString(StringIds.dateRangeFormat), item.substring(0, 10), items[position + 1].substring(0, 10));
                } catch (Exception e) {
                    text = item.substring(0, 10);
                }
                holder.titleView.setText(text);
                holder.titleView.setTextColor(context.getResources().getColor(ColorRes.primaryText));
                holder.priceView.setTextColor(context.getResources().getColor(ColorRes.primaryText));

                // The text after the first "$" must parse as an int, or Integer.valueOf throws.
                // For example, "1500" is passed on as 1500 fen.
                int price = Integer.valueOf(item.substring(item.indexOf("$") + 1));
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(price)) + multi);
            } else {
                // substring(0) is the whole entry, so unpriced rows show their full text plus the
                // suffix, in the secondary color, with a zero price.
                holder.titleView.setText(item.substring(0).concat(context.getString(StringIds.noPriceSuffix)));
                holder.titleView.setTextColor(context.getResources().getColor(ColorRes.secondaryText));
                holder.priceView.setTextColor(context.getResources().getColor(ColorRes.secondaryText));
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(0L)) + multi);
            }
        } else {
            if (item.contains("$")) {
                // Without itemType 2, the title is just this entry's first 10 characters.
                holder.titleView.setText(item.substring(0, 10));
                holder.titleView.setTextColor(context.getResources().getColor(ColorRes.primaryText));
                holder.priceView.setTextColor(context.getResources().getColor(ColorRes.primaryText));
                int price = Integer.valueOf(item.substring(item.indexOf("$") + 1));
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(price)) + multi);
            } else {
                holder.titleView.setText(item.substring(0).concat(context.getString(StringIds.noPriceSuffix)));
                holder.titleView.setTextColor(context.getResources().getColor(ColorRes.secondaryText));
                holder.priceView.setTextColor(context.getResources().getColor(ColorRes.secondaryText));
                holder.priceView.setText(String.format(context.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(0L)) + multi);
            }
        }
        // Applied after every branch has set its text, so all price lines get the same treatment.
        PriceSpanUtils.setPlainPriceText(holder.priceView);
        return convertView;
    }


    /**
     * Caches the two text views so a recycled row skips the lookups.
     */
    static class TimeSlotViewHolder {
        public TextView titleView;
        public TextView priceView;
    }
}
