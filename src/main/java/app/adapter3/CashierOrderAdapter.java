/*
 * Fills a ListView with cashier orders, each row showing bill number, status, mall name, price,
 * creation time and the action buttons its status allows. Button taps go through dispatchAction to
 * the OrderActionListener given by setListener, carrying the row position and an action code. A
 * tap elsewhere on the row opens CashierOrderDetailActivity with the order as JSON and a
 * shared-element transition on the icon. Row views are reused through a CashierHolder kept in the
 * view's tag.
 */
package app.adapter3;

import app.util.PriceSpanUtils;
import app.util.TimeFormatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.activities.CashierOrderDetailActivity;
import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import com.ixdelin.mobile.module.common.models.CashierCreateInfo;

import java.util.List;

public class CashierOrderAdapter extends BaseAdapter {

    private Activity activity;
    private List<CashierCreateInfo> orders;
    /**
     * Null until setListener is called, and button taps before then do nothing.
     */
    private OrderActionListener listener;

    public CashierOrderAdapter(Activity activity, List<CashierCreateInfo> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    static class CashierHolder {
        public TextView billNumText;
        public TextView statusText;
        public RelativeLayout itemRoot;
        public TextView mallNameText;
        public TextView priceText;
        public TextView timeText;
        public Button confirmButton;
        public Button cancelButton;
        public Button refundButton;
        public ImageView iconView;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows, so the list never asks getView or getItem for a row in
        // that case.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private void dispatchAction(int position, int action) {
        if (listener != null) {
            listener.onOrderAction(position, action);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CashierHolder holder = null;
        if (convertView == null) {
            // Only a new row looks up its views. The holder is stored in the tag, so recycled rows
            // skip the findViewById calls.
            convertView = View.inflate(activity, ResourceIds.item_cashier_order, null);
            holder = new CashierHolder();
            holder.billNumText = convertView.findViewById(IdRes.bill_num);
            holder.statusText = convertView.findViewById(IdRes.order_status);
            holder.itemRoot = convertView.findViewById(IdRes.order_item_root);
            holder.mallNameText = convertView.findViewById(IdRes.item_title);
            holder.priceText = convertView.findViewById(IdRes.order_price);
            holder.timeText = convertView.findViewById(IdRes.order_time);
            holder.confirmButton = convertView.findViewById(IdRes.confirm_button);
            holder.cancelButton = convertView.findViewById(IdRes.cancel_button);
            holder.refundButton = convertView.findViewById(IdRes.refund_button);
            holder.iconView = convertView.findViewById(IdRes.order_icon);
            convertView.setTag(holder);
        } else {
            holder = (CashierHolder) convertView.getTag();
        }

        final CashierCreateInfo info = orders.get(position);
        holder.billNumText.setText(String.format(activity.getResources().getString(StringRes.bill_num_format), info.getBillNum()));

        // The drawable is mutated before tinting so the filter changes only this row's icon and
        // not others that share the same drawable state.
        Drawable drawable = holder.iconView.getDrawable().mutate();
        drawable.setColorFilter(activity.getResources().getColor(ColorRes.tint_primary), PorterDuff.Mode.SRC_ATOP);
        holder.iconView.setImageDrawable(drawable);
        // All three buttons are hidden first because a recycled row may still show the buttons of
        // the order it held before. The switch then reveals only the ones this status needs.
        holder.confirmButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.refundButton.setVisibility(View.GONE);
        // Status 1 offers cancel and pay, 2 offers delete, and 3 (finished) and 4 (cancelled)
        // offer delete. Any other value shows no button and leaves the status text as the
        // reused row had it.
        switch (info.getStatus()) {
            case 1:
                holder.statusText.setText(activity.getResources().getString(StringRes.cashier_status_pending));
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.statusText.setText(activity.getResources().getString(StringRes.cashier_status_confirmed));
                holder.refundButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.statusText.setText(activity.getResources().getString(StringRes.cashier_status_finished));
                holder.refundButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.statusText.setText(activity.getResources().getString(StringRes.cashier_status_cancelled));
                holder.refundButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Listeners are set again on every bind so they use this row's position. The action codes
        // are cancel 2 (confirm_button), pay 1 (cancel_button) and delete 0 (refund_button).
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(position, 2);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(position, 1);
            }
        });
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAction(position, 0);
            }
        });

        // holder is reassigned above, so this final copy lets the click listener reach the row's
        // icon for the transition.
        final CashierHolder viewHodler = holder;
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the order as a Gson JSON string under the key
                // cashierOrder, so it must read that key and parse it into the same model.
                Intent intent = new Intent(activity, CashierOrderDetailActivity.class);
                String strJson = new Gson().toJson(info);
                intent.putExtra("cashierOrder", strJson);
                // The icon is the shared element, matched by the name from
                // StringRes.order_share_key. Request code 0 returns the result to the host
                // activity's onActivityResult.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, viewHodler.iconView, activity.getString(StringRes.order_share_key));
                ActivityCompat.startActivityForResult(activity, intent, 0, options.toBundle());
            }
        });
        holder.mallNameText.setText(info.getMallName());
        // The pay price goes through PriceSpanUtils.fenToYuanDecimal before it fills the price
        // format string.
        holder.priceText.setText(String.format(activity.getResources().getString(StringRes.shop_product_items_price), PriceSpanUtils.fenToYuanDecimal(info.getPayPrice())));
        // The creation time is shown with a full date-and-seconds pattern.
        holder.timeText.setText(TimeFormatter.format2(info.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));

        PriceSpanUtils.setPlainPriceText(holder.priceText);

        return convertView;
    }

    /**
     * Can be called at any time, because each click reads the current field.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }
}
