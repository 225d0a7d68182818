/*
 * Shows an order split into packages, one RecyclerView row per package. Each row gets a numbered
 * title, the carrier and tracking number, a header tap that opens ExpressWebActivity for that
 * package, and a nested LinearLayout of product rows that is refilled in place on every bind. The
 * Context field is assigned only in onCreateViewHolder from the parent view, so binding depends on
 * a holder having been created first.
 */
package app.adapter3;

import app.util.ExpressCompanyMap;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.OrderSplit;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderSplitAdapter extends RecyclerView.Adapter<OrderSplitAdapter.OrderSplitViewHolder> {
    private List<OrderSplit> orderSplits;
    /**
     * Set in onCreateViewHolder, not in the constructor.
     */
    private Context context;
    /**
     * Parent order id, passed into every tracking intent together with the package's own id.
     */
    private String orderId;

    public OrderSplitAdapter(List<OrderSplit> orderSplits, String orderId) {
        this.orderSplits = orderSplits;
        this.orderId = orderId;
    }

    @Override
    public void onBindViewHolder(OrderSplitViewHolder holder, int i) {
        final OrderSplit orderSplit = orderSplits.get(i);
        // Titles count from 1, so the third package (i = 2) gets the format filled with 3. The
        // same string is reused as the tracking page's title.
        final String title = String.format(context.getString(StringRes.packageTitleFormat), i + 1);
        holder.packageTitleText.setText(title);

        // The carrier code is translated to a display name through ExpressCompanyMap.
        holder.expressCompanyText.setText(String.format("%s %s", context.getString(StringRes.expressCompanyLabel), ExpressCompanyMap.getNameByCode(orderSplit.getExpressCompanyCode())));
        holder.expressNumberText.setText(String.format("%s %s", context.getString(StringRes.expressNumberLabel), orderSplit.getExpressNum()));

        holder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpressWebActivity.class);
                intent.putExtra("id", orderSplit.getExpressNum());
                intent.putExtra("type", orderSplit.getExpressCompanyCode());
                intent.putExtra("is_mall", true);
                intent.putExtra("order_id", orderId);
                intent.putExtra("package_id", String.valueOf(orderSplit.getId()));
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        });

        // A package without items hides every existing product row and skips the rest of binding,
        // leaving no stale rows from an earlier package.
        if (orderSplit.getItems() == null || orderSplit.getItems().isEmpty()) {
            for (int k = 0; k < holder.itemsContainer.getChildCount(); k++) {
                holder.itemsContainer.getChildAt(k).setVisibility(View.GONE);
            }
            return;
        }

        // reuse existing child rows and hide the ones left over after the last item
        int newSize = orderSplit.getItems().size();
        int oldSize = holder.itemsContainer.getChildCount();
        for (int j = 0; j < newSize; j++) {
            final Item item = orderSplit.getItems().get(j);
            View itemView;
            // Rows within oldSize are reused and made visible again, since an earlier bind may
            // have hidden them. Beyond that, new rows are inflated with no parent and appended.
            if (j < oldSize) {
                itemView = holder.itemsContainer.getChildAt(j);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView = LayoutInflater.from(context).inflate(ResourceIds.orderProductItem, null);
                holder.itemsContainer.addView(itemView);
            }

            // The listener is reset for each row so that a reused row opens its current product.
            // Any exception from building or starting the route is printed and swallowed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        context.startActivity(RouteIntents.productIntent(context, String.valueOf(item.getProductId())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView imageView = (ImageView) itemView.findViewById(IdRes.itemCover);
            // The cover is requested at 86x86 without memory caching.
            String imageUrl = ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86);
            ImageLoaderHelper.builder(context).url(imageUrl).cacheInMemory(false).loadingResource(DrawableRes2.imagePlaceholder).into(imageView);

            TextView textView = (TextView) itemView.findViewById(IdRes.itemTitle);
            textView.setText(item.getTitle());

            // Gift items show a fixed label instead of a price. Other items show the price
            // converted from fen to yuan inside the price format, which PriceSpanUtils then
            // restyles.
            if (item.isGift()) {
                textView = (TextView) itemView.findViewById(IdRes.itemPrice);
                textView.setText(StringRes.giftLabel);
            } else {
                textView = (TextView) itemView.findViewById(IdRes.itemPrice);
                textView.setText(String.format(context.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                PriceSpanUtils.setPlainPriceText((TextView) itemView.findViewById(IdRes.itemPrice));
            }

            TextView countText = (TextView) itemView.findViewById(IdRes.itemCount);
            // A count of zero hides the quantity text entirely.
            if (item.getCount() == 0) {
                countText.setVisibility(View.GONE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(context.getString(StringRes.countFormat), item.getCount()));
            }

            // The service action and status views are always hidden on this screen.
            itemView.findViewById(IdRes.itemServiceAction).setVisibility(View.GONE);
            itemView.findViewById(IdRes.itemServiceStatus).setVisibility(View.GONE);

            ((TextView) itemView.findViewById(IdRes.itemAttrText)).setText(item.getCustomAttrInfo());

            // The group badge shows only for a positive group id.
            if (item.getGroupId() > 0) {
                itemView.findViewById(IdRes.itemGroupBadge).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(IdRes.itemGroupBadge).setVisibility(View.GONE);
            }

            // Runs once, on the last item. For example, with oldSize 3 and newSize 1, j = 0 is
            // last, so children 1 and 2 are hidden and row 0 stays visible. When newSize is at
            // least oldSize, the loop does nothing.
            if (j + 1 == newSize) {
                for (int k = j + 1; k < oldSize; k++) {
                    holder.itemsContainer.getChildAt(k).setVisibility(View.GONE);
                }
            }

            LinearLayout splitRemarkLayout = (LinearLayout) itemView.findViewById(IdRes.splitRemarkLayout);
            TextView splitRemarkTextView = (TextView) itemView.findViewById(IdRes.splitRemarkText);
            // An empty remark hides its whole layout; otherwise the remark is inserted into the
            // format string.
            if (TextUtils.isEmpty(item.getSplitRemark())) {
                splitRemarkLayout.setVisibility(View.GONE);
            } else {
                splitRemarkLayout.setVisibility(View.VISIBLE);
                splitRemarkTextView.setText(String.format(context.getString(StringRes.splitRemarkFormat), item.getSplitRemark()));
            }
        }
    }

    @Override
    public OrderSplitViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Captures the parent's context, which every later bind and click listener uses.
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(ResourceIds.orderSplitItem, viewGroup, false);
        OrderSplitViewHolder viewHolder = new OrderSplitViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return orderSplits.size();
    }

    public static class OrderSplitViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemsContainer;
        View headerView;
        View itemView;
        TextView packageTitleText;
        TextView expressCompanyText;
        TextView expressNumberText;

        public OrderSplitViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            headerView = itemView.findViewById(IdRes.packageHeader);
            packageTitleText = (TextView) itemView.findViewById(IdRes.packageTitle);
            expressCompanyText = (TextView) itemView.findViewById(IdRes.expressCompany);
            expressNumberText = (TextView) itemView.findViewById(IdRes.expressNumber);
            itemsContainer = (LinearLayout) itemView.findViewById(IdRes.packageItems);
        }
    }
}
