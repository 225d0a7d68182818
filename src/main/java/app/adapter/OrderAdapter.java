/*
 * Builds ListView rows for orders and reuses inflated rows through a holder kept in the view tag.
 * Each row shows the bill number as a link to OrderDetailActivity and a status label chosen from
 * the status code. It also shows one child view per ordered item, inside a container that keeps
 * and reuses its children across rebinds, plus a total line and a creation time. Tapping the item
 * container also opens the detail screen with the same order id.
 */
package app.adapter;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.TimeFormatter;
import app.util.ClickableTextSpan;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<Order> orders;

    public OrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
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
        // The row id is just the position, so ids do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView;
        OrderViewHolder holder;

        // A new row inflates the layout and caches its views in a holder; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(ResIds.orderListItem, parent, false);
            holder = new OrderViewHolder();
            holder.billNumberText = (TextView) rootView.findViewById(IdRes.orderBillNum);
            holder.statusText = (TextView) rootView.findViewById(IdRes.orderStatus);

            holder.itemsContainer = (LinearLayout) rootView.findViewById(IdRes.orderGoodsContainer);
            holder.totalText = (TextView) rootView.findViewById(IdRes.orderTotal);
            holder.createdAtText = (TextView) rootView.findViewById(IdRes.orderCreatedAt);

            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (OrderViewHolder) rootView.getTag();
        }

        final Order order = orders.get(position);

        // Created on each bind, so the click opens the order bound now and not the one the
        // recycled row showed before.
        ClickableTextSpan span = new ClickableTextSpan(context, 0) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", order.getId());
                context.startActivity(intent);
            }
        };

        SpannableString spanText = new SpannableString(
                String.format(context.getString(ResourceIds.orderBillNumFormat), order.getBillNum()));
        // The link starts at the unformatted template's length minus 4 and runs to the end of the
        // formatted text. For a 10-character template it starts at index 6. It covers only the
        // bill number when the placeholder plus anything after it in the template takes exactly
        // four characters.
        spanText.setSpan(span, context.getString(ResourceIds.orderBillNumFormat).length() - 4,
                spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.billNumberText.setText(spanText);
        holder.billNumberText
                .setMovementMethod(LinkMovementMethod.getInstance());

        // Drops any click listener left on the status view by an earlier bind of this recycled
        // row.
        holder.statusText.setOnClickListener(null);

        // Codes 6 and 7 share one label. Any code outside 1–7 clears the text.
        switch (order.getOrderStatus()) {
            case 1:
                holder.statusText.setText(ResourceIds.orderStatusWaitingPay);
                break;
            case 2:
                holder.statusText.setText(ResourceIds.orderStatusWaitingSend);
                break;
            case 3:
                holder.statusText.setText(ResourceIds.orderStatusWaitingConfirm);
                break;
            case 4:
                holder.statusText.setText(ResourceIds.orderStatusFinished);
                break;
            case 5:
                holder.statusText.setText(ResourceIds.orderStatusArranging);
                break;
            case 6:
            case 7:
                holder.statusText.setText(ResourceIds.orderStatusCompleted);
                break;
            default:
                holder.statusText.setText("");
                break;
        }

        // Set multi goods.
        int itemCount = order.getItems().size();
        // These children are left over from an earlier bind. The first existCount are reused and
        // made visible again, and any further items get newly inflated children.
        int existCount = holder.itemsContainer.getChildCount();
        // i is advanced at the end of the body, after binding, so the last-item check sees how
        // many items have been bound.
        for (int i = 0; i < itemCount; ) {
            final Item item = order.getItems().get(i);

            View itemView;
            if (i < existCount) {
                itemView = holder.itemsContainer.getChildAt(i);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // Inflated without a parent and then added, so the container supplies the layout
                // params.
                itemView = LayoutInflater.from(context).inflate(ResIds.orderGoodsItem, null);
                holder.itemsContainer.addView(itemView);
            }

            ImageView coverIcon = (ImageView) itemView.findViewById(IdRes.goodsCover);
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86)).loadingResource(DrawableRes2.imagePlaceholder).into(coverIcon);

            TextView goodsNameText = (TextView) itemView.findViewById(IdRes.goodsTitle);
            goodsNameText.setText(item.getTitle());

            View reminder = itemView.findViewById(IdRes.goodsReminder);
            // The reminder view is hidden on every item row.
            reminder.setVisibility(View.GONE);

            TextView priceText = (TextView) itemView.findViewById(IdRes.goodsPrice);
            priceText.setText(String.format(context.getString(ResourceIds.goodsPriceFormat),
                    PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
            // Looks up the same price view again and hands it to the price styling helper once its
            // text is set.
            PriceSpanUtils.setPlainPriceText((TextView) itemView.findViewById(IdRes.goodsPrice));

            TextView countText = (TextView) itemView.findViewById(IdRes.goodsCount);
            countText.setText(String.format(context.getString(ResourceIds.goodsCountFormat),
                    item.getCount()));

            //set attr
            TextView customAttrText = (TextView)itemView.findViewById(IdRes.goodsAttr);
            customAttrText.setText(item.getCustomAttrInfo());

            i++;
            // After the last item, the reused children beyond itemCount are hidden. For example, 2
            // items in a container of 4 children hides children 2 and 3. Because this runs inside
            // the loop, an order with no items is handled after the loop.
            if (i == itemCount) {
                for (int j = i; j < existCount; j++) {
                    holder.itemsContainer.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
        // An order with no items hides every reused child.
        if (itemCount == 0) {
            for (int j = 0; j < existCount; j++) {
                holder.itemsContainer.getChildAt(j).setVisibility(View.GONE);
            }
        }

        // Replaced on each bind so the listener captures the current order.
        holder.itemsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", order.getId());
                context.startActivity(intent);
            }
        });

        // Fills the total template with the item count, the pay price converted by
        // fenToYuanDecimal, and the freight fee divided by 100 as a float; a freight fee of 850
        // becomes 8.5.
        holder.totalText.setText(String.format(context.getString(ResourceIds.orderTotalFormat),
                order.getItems().size(), PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()),
                order.getFreightFee() / 100f));
        PriceSpanUtils.setPlainPriceText(holder.totalText);
        PriceSpanUtils.setTextWithUnitPlaceholder(holder.totalText, context.getString(ResourceIds.priceUnit));

        holder.createdAtText.setText(String.format(context.getString(ResourceIds.orderCreatedAtFormat),
                TimeFormatter.format2(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));

        return rootView;
    }
    /**
     * Caches the row's view lookups so a recycled row skips findViewById.
     */
    static class OrderViewHolder {
        TextView billNumberText;
        TextView statusText;
        LinearLayout itemsContainer;
        TextView totalText;
        TextView createdAtText;
    }
}
