/*
 * Lists the shipment packages of one order. Each card shows a numbered title, the courier name
 * looked up from the company code, the tracking number and the package's items. Tapping the
 * tracking button opens ExpressWebActivity with the tracking number, company code, order id,
 * package id and title as extras, and tapping an item opens its product page. Item rows live in a
 * LinearLayout inside each card and are kept across binds, so on each bind they are reused,
 * inflated or hidden to match the current item count. Context is captured in onCreateViewHolder,
 * before any bind.
 */
package app.adapter;

import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.OrderResources;
import app.res2.ResourceIds;
import app.util.ExpressCompanyMap;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.business.models.OrderSplit;

import java.util.List;

public class ExpressAdapter extends RecyclerView.Adapter<ExpressAdapter.ExpressViewHolder> {
    private List<OrderSplit> orders;
    private Context context;
    /**
     * The same for every package; sent as the "order_id" extra so the tracking screen receives the
     * order along with the package.
     */
    private String orderId;


    public ExpressAdapter(List<OrderSplit> orders, String orderId) {
        this.orders = orders;
        this.orderId = orderId;
    }

    @Override
    public void onBindViewHolder(ExpressViewHolder holder, int position) {
        final OrderSplit orderSplit = orders.get(position);
        // Titles are numbered from one: position 0 fills the format with 1.
        final String title = String.format(context.getString(ResourceIds.packageTitleFormat), position + 1);
        holder.titleText.setText(title);
        holder.companyText.setText(String.format("%s %s", context.getString(ResourceIds.expressCompanyLabel), ExpressCompanyMap.getNameByCode(orderSplit.getExpressCompanyCode())));
        holder.numberText.setText(String.format("%s %s", context.getString(ResourceIds.expressNumberLabel), orderSplit.getExpressNum()));
        holder.expressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ExpressWebActivity.class);
                intent.putExtra("id", orderSplit.getExpressNum());
                intent.putExtra("type", orderSplit.getExpressCompanyCode());
                intent.putExtra("order_id", orderId);
                intent.putExtra("package_id", String.valueOf(orderSplit.getId()));
                intent.putExtra("title", title);
                context.startActivity(intent);
            }
        });
        // childCount is read once before the loop, so rows added during this bind are not counted
        // when surplus rows are hidden.
        if (orderSplit.getItems() != null && !orderSplit.getItems().isEmpty()) {
            int count = orderSplit.getItems().size();
            int childCount = holder.itemsLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final Item item = orderSplit.getItems().get(i);
                View rootView;
                // Existing child rows are reused in order, and only items beyond them inflate new
                // rows. Example: a card that last showed 3 items and now binds 5 reuses rows 0 to
                // 2 and inflates rows 3 and 4.
                if (i < childCount) {
                    rootView = holder.itemsLayout.getChildAt(i);
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView = LayoutInflater.from(context).inflate(OrderResources.orderItem, null);
                    holder.itemsLayout.addView(rootView);
                }
                // A fresh listener on each bind replaces the one from the row's previous item, so
                // a tap opens the product of the item now shown.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            context.startActivity(RouteIntents.productIntent(context, String.valueOf(item.getProductId())));
                        } catch (Exception e) {
                            // Failures while building or starting the product intent are printed
                            // and swallowed, so the tap simply has no effect.
                            e.printStackTrace();
                        }
                    }
                });
                ImageView coverImg = ((ImageView) rootView.findViewById(IdRes.itemCover));
                // The cover is requested scaled to 86 by 86, cropped to the view, with a
                // placeholder while it loads.
                ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86)).loadingResource(DrawableRes2.imagePlaceholder).crop(true).into(coverImg);
                ((TextView) rootView.findViewById(IdRes.itemTitle)).setText(item.getTitle());
                //判断是否赠品
                if (item.isGift()) {
                    ((TextView) rootView.findViewById(IdRes.itemPrice)).setText(ResourceIds.giftLabel);
                } else {
                    ((TextView) rootView.findViewById(IdRes.itemPrice)).setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                    PriceSpanUtils.setPlainPriceText((TextView) rootView.findViewById(IdRes.itemPrice));
                }
                ((TextView) rootView.findViewById(IdRes.itemCount)).setText(String.format(context.getString(ResourceIds.countFormat), item.getCount()));
                // Both views are hidden on every bind, so a reused row never keeps them visible in
                // this list.
                rootView.findViewById(IdRes.itemSecondaryInfo).setVisibility(View.GONE);
                rootView.findViewById(IdRes.itemSecondaryAction).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(IdRes.itemAttrs)).setText(item.getCustomAttrInfo());
                //团购商品
                if (item.getGroupId() > 0) {
                    rootView.findViewById(IdRes.itemGroupTag).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(IdRes.itemGroupTag).setVisibility(View.GONE);
                }

                // After the last item, rows left from a longer earlier bind are hidden. Example: 3
                // existing rows and 2 items; at i = 1 the inner loop hides row 2. With more items
                // than rows, j starts past childCount and nothing is hidden.
                if (i + 1 == count) {
                    for (int j = i + 1; j < childCount; j++) {
                        holder.itemsLayout.getChildAt(j).setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no items, every existing row is hidden rather than removed, so it can be reused
            // on a later bind.
            for (int j = 0; j < holder.itemsLayout.getChildCount(); j++) {
                holder.itemsLayout.getChildAt(j).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ExpressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(OrderResources.expressPackageItem, parent, false);
        ExpressViewHolder holder = new ExpressViewHolder(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class ExpressViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        View expressButton;
        TextView titleText;
        TextView companyText;
        TextView numberText;
        LinearLayout itemsLayout;

        public ExpressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            expressButton = itemView.findViewById(IdRes.packageExpressButton);
            titleText = (TextView) itemView.findViewById(IdRes.packageTitle);
            companyText = (TextView) itemView.findViewById(IdRes.packageCompany);
            numberText = (TextView) itemView.findViewById(IdRes.packageNumber);
            itemsLayout = (LinearLayout) itemView.findViewById(IdRes.packageItems);
        }
    }
}
