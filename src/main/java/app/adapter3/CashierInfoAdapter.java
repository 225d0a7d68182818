/*
 * Turns one CashierCreateInfo into a fixed list of label and value rows for a ListView. The
 * constructor calls buildRows once. getView then inflates a fresh row view for each position and
 * fills it from the matching InfoRow, and getCount follows the row list. The list holds nine rows,
 * or ten when the order source is 2 and an operator row is added.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.PriceSpanUtils;
import app.util.TimeFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import java.util.ArrayList;
import java.util.List;

public class CashierInfoAdapter extends BaseAdapter {

    private Context context;
    private List<InfoRow> rows;
    private CashierCreateInfo info;

    public CashierInfoAdapter(Context context, CashierCreateInfo info) {
        this.context = context;
        this.info = info;
        buildRows();
    }

    /**
     * Replaces rows with a new list on each call, so calling it again after the info changes
     * rebuilds the rows. It does not notify the view itself.
     */
    public void buildRows() {
        Resources resources = context.getResources();
        rows = new ArrayList<>();
        rows.add(new InfoRow(resources.getString(StringRes.cashier_mall_name), info.getMallName()));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_mall_tel), info.getMallTel()));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_mall_address), info.getMallAddress()));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_bill_num), info.getBillNum()));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_created_at), TimeFormatter.format2(info.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
        // The pay price is converted by fenToYuanDecimal and inserted into the price_format
        // string. It then goes through replaceYenSymbol before display.
        String payPrice = String.format(context.getResources().getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(info.getPayPrice()));
        payPrice = PriceSpanUtils.replaceYenSymbol(context, payPrice);
        rows.add(new InfoRow(resources.getString(StringRes.cashier_pay_price), payPrice));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_member_name), info.getMemberName()));
        rows.add(new InfoRow(resources.getString(StringRes.cashier_member_tel), info.getMemberTel()));
        // Source 2 shows the operator label plus the operator's username. Any other value shows
        // the default source label with no operator row.
        if (info.getOrderSource() == 2) {
            rows.add(new InfoRow(resources.getString(StringRes.cashier_order_source), resources.getString(StringRes.cashier_order_source_with_operator)));
            rows.add(new InfoRow(resources.getString(StringRes.cashier_operator), info.getOperatorUsername()));
        } else {
            rows.add(new InfoRow(resources.getString(StringRes.cashier_order_source), resources.getString(StringRes.cashier_order_source_default)));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a new row.
        View itemView = View.inflate(context, ResourceIds.item_cashier_info, null);
        TextView label = (TextView) itemView.findViewById(IdRes.cashier_info_label);
        TextView value = (TextView) itemView.findViewById(IdRes.cashier_info_value);
        InfoRow row = rows.get(position);
        label.setText(row.label);
        value.setText(row.value);

        return itemView;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    class InfoRow {
        public String label;
        public String value;

        public InfoRow(String label, String value) {
            this.label = label;
            // Null or empty values become an empty string, so setText never receives null from a
            // row.
            this.value = TextUtils.isEmpty(value) ? "" : value;
        }
    }
}
