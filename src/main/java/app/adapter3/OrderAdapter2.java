/*
 * Renders a list of orders as ListView rows, each showing a status label, one product line per
 * order item, a quantity-and-price summary and the creation time. getView reuses a recycled row
 * through the OrderViewHolder stored in its tag. It grows the row's item container on demand,
 * reusing child views by index and hiding any surplus instead of removing it. A resource boolean
 * read once in the constructor decides for every row whether the bill number replaces the mall
 * row. Tapping a row's item container opens OrderDetailActivity for that order's ID.
 */
package app.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.Bools;
import res.Colors;
import res.Ids;
import res.Images;
import app.ids.ResourceIds;
import res.Strings;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.TimeFormatter;

import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderAdapter2 extends BaseAdapter {

    private Context context;
    private List<Order> orders;
    /**
     * Fixed for the adapter's lifetime: the constructor reads it from Bools.show_bill_number, and
     * nothing changes it afterwards.
     */
    private boolean showBillNumber = false;

    public OrderAdapter2(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        this.showBillNumber = context.getResources().getBoolean(Bools.show_bill_number);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not tied to particular orders and shift when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderViewHolder;

        // A null convertView means a new row: inflate it, look up its views once and store them in
        // the tag. Otherwise the tag left by an earlier call supplies them.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.item_order, parent, false);
            orderViewHolder = new OrderViewHolder();
            orderViewHolder.titleView = (TextView) convertView.findViewById(Ids.order_mall_title);
            orderViewHolder.statusButton = (TextView) convertView.findViewById(Ids.order_status);
            orderViewHolder.itemContainer = (LinearLayout) convertView.findViewById(Ids.order_items);
            orderViewHolder.summaryView = (TextView) convertView.findViewById(Ids.order_summary);
            orderViewHolder.timeView = (TextView) convertView.findViewById(Ids.order_time);
            orderViewHolder.hintView = (TextView) convertView.findViewById(Ids.order_bill_number);
            orderViewHolder.priceRow = convertView.findViewById(Ids.order_mall_layout);
            convertView.setTag(orderViewHolder);
        } else {
            orderViewHolder = (OrderViewHolder) convertView.getTag();
        }

        final Order order = orders.get(position);

        // Exactly one of the mall row and the bill-number hint is shown; in bill-number mode the
        // mall title text is not set.
        if (showBillNumber) {
            orderViewHolder.priceRow.setVisibility(View.GONE);
            orderViewHolder.hintView.setVisibility(View.VISIBLE);
            orderViewHolder.hintView.setText(String.format(context.getString(Strings.order_bill_number_format), order.getBillNum()));
        } else {
            orderViewHolder.priceRow.setVisibility(View.VISIBLE);
            orderViewHolder.hintView.setVisibility(View.GONE);
            orderViewHolder.titleView.setText(order.getMallTitle());
        }

        // Clears any click listener a recycled row may carry; no branch below sets a new one on
        // the status view.
        orderViewHolder.statusButton.setOnClickListener(null);

        // Statuses 6 and 7 share one label, and status 2 uses a second label when express equals
        // 3. Any value not listed, such as 8 or 9, leaves the label empty.
        switch (order.getOrderStatus()) {
            case 1:
                orderViewHolder.statusButton.setText(Strings.order_status_1);
                break;
            case 2:
                // express type 3 has its own text for this status
                if (order.getExpress() == 3) {
                    orderViewHolder.statusButton.setText(Strings.order_status_2_express_3);
                } else {
                    orderViewHolder.statusButton.setText(Strings.order_status_2);
                }
                break;
            case 3:
                orderViewHolder.statusButton.setText(Strings.order_status_3);
                break;
            case 4:
                orderViewHolder.statusButton.setText(Strings.order_status_4);
                break;
            case 5:
                orderViewHolder.statusButton.setText(Strings.order_status_5);
                break;
            case 6:
            case 7:
                orderViewHolder.statusButton.setText(Strings.order_status_6_7);
                break;
            case 10:
                orderViewHolder.statusButton.setText(Strings.order_status_10);
                break;
            case 11:
                orderViewHolder.statusButton.setText(Strings.order_status_11);
                break;
            case 12:
                orderViewHolder.statusButton.setText(Strings.order_status_12);
                break;
            default:
                orderViewHolder.statusButton.setText("");
                break;
        }
        // Items are matched to children of itemContainer by index. The itemCount == 0 case is
        // handled here because the loop below never runs in that case, so its own hiding step is
        // never reached.
        int itemCount = order.getItems().size();
        int viewCount = orderViewHolder.itemContainer.getChildCount();
        if (itemCount == 0) {
            for (int index = 0; index < viewCount; ++index) {
                orderViewHolder.itemContainer.getChildAt(index).setVisibility(View.GONE);
            }
        }
        // i is advanced inside the body at the hiding check, not in the for header. Example: a
        // recycled row with 3 children bound to a 1-item order reuses child 0, then i becomes 1,
        // which equals itemCount, so children 1 and 2 are hidden. A 4-item order reuses children 0
        // to 2 and inflates and appends a fourth.
        for (int i = 0; i < itemCount; ) {
            Item item = order.getItems().get(i);
            View itemView;
            if (i < viewCount) {
                itemView = orderViewHolder.itemContainer.getChildAt(i);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // With more items than children, a new product row is inflated and appended; the
                // container only grows and keeps its children for later binds.
                itemView = LayoutInflater.from(context).inflate(ResourceIds.item_order_product, null);
                orderViewHolder.itemContainer.addView(itemView);
            }

            ImageView picture = (ImageView) itemView.findViewById(Ids.product_icon);
            // The cover icon URL is passed through ImageUrlUtils for an 86 by 86 size before
            // loading, with Images.placeholder_image given as the loading resource.
            String imageUrl = ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86);

            ImageLoaderHelper.builder(context).url(imageUrl).loadingResource(Images.placeholder_image).into(picture);

            TextView titleView = (TextView) itemView.findViewById(Ids.product_title);
            titleView.setText(item.getTitle());

            TextView priceView = (TextView) itemView.findViewById(Ids.product_price);

            // 积分兑换
            TextView tvDuihuanjifen = (TextView) itemView.findViewById(Ids.product_integral_price);
            // Integral-shop orders show the price in the product_integral_price view and hide the
            // normal price view; other orders do the reverse. Both paths format item.getPrice()
            // through fenToYuanDecimal and then pass the view to a PriceSpanUtils styling call.
            if (order.isIntegralShopFlag()) {
                priceView.setVisibility(View.GONE);
                tvDuihuanjifen.setVisibility(View.VISIBLE);
                tvDuihuanjifen.setText(String.format(context.getString(Strings.order_item_price_format), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                PriceSpanUtils.setIntegralItemPrice(tvDuihuanjifen, Colors.integral_price, order.isIntegralShopFlag(), item);
            } else {
                priceView.setVisibility(View.VISIBLE);
                tvDuihuanjifen.setVisibility(View.GONE);
                priceView.setText(String.format(context.getString(Strings.order_item_price_format), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                PriceSpanUtils.setPlainPriceText(priceView);
            }

            TextView countView = (TextView) itemView.findViewById(Ids.product_count);
            countView.setText(String.format(context.getString(Strings.order_item_count_format), item.getCount()));
            // The extra view is hidden on every item row of an order.
            itemView.findViewById(Ids.product_extra).setVisibility(View.GONE);

            TextView attrView = (TextView) itemView.findViewById(Ids.product_attr);
            attrView.setText(item.getCustomAttrInfo());

            // The group tag shows only for a positive group ID; zero or a negative ID hides it.
            if (item.getGroupId() > 0) {
                itemView.findViewById(Ids.product_group_tag).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(Ids.product_group_tag).setVisibility(View.GONE);
            }

            // after the last item, hide child views left over from a longer list
            if (++i == itemCount) {
                for (int index = i; index < viewCount; ++index) {
                    orderViewHolder.itemContainer.getChildAt(index).setVisibility(View.GONE);
                }
            }
        }

        // Set on every bind so that the listener captures this row's order and replaces the one a
        // recycled row held. The detail screen receives the order ID under the key id.
        orderViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", order.getId());
                context.startActivity(intent);
            }
        });

        // The total quantity is the sum of item counts, not the number of items: counts 2 and 3
        // give 5.
        int count = 0;
        for (Item item : order.getItems()) {
            count += item.getCount();
        }
        String desc = order.getExpress() == 3 ? context.getString(Strings.order_summary_express_3_format) : context.getString(Strings.order_summary_format);
        // Freight is divided by 100F as a float, while the paid price goes through
        // fenToYuanDecimal; a freight fee of 850 is passed as 8.5. The format string, chosen by
        // express value 3, receives the count, price and freight in that order.
        orderViewHolder.summaryView.setText(String.format(desc, count, PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()), order.getFreightFee() / 100F));
        PriceSpanUtils.setPlainPriceText(orderViewHolder.summaryView);
        PriceSpanUtils.setTextWithUnitPlaceholder(orderViewHolder.summaryView, context.getString(Strings.order_summary_unit));

        // TimeFormatter.format2 formats the creation time to the second, and the result is placed
        // into the order_time_format string.
        orderViewHolder.timeView.setText(String.format(context.getString(Strings.order_time_format), TimeFormatter.format2(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));

        return convertView;
    }

    /**
     * Cached views of one order row, kept in the row's tag by getView.
     */
    static class OrderViewHolder {

        TextView titleView;
        TextView statusButton;
        LinearLayout itemContainer;
        TextView summaryView;
        TextView timeView;
        TextView hintView;
        View priceRow;
    }
}
