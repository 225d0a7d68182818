package app.adapter3;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.models.CommunityTeamOrder;

import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Renders the items of a team order as read-only rows: a 30x30 product image, title, attribute
 * text, count and price. Each bind reads one order by position and fills every view, with gift
 * items showing a label instead of a price.
 */
public class CommunityTeamOrderAdapter extends RecyclerView.Adapter<CommunityTeamOrderAdapter.OrderViewHolder> {

    private Context context;

    private List<CommunityTeamOrder> orders;

    public CommunityTeamOrderAdapter(Context context, List<CommunityTeamOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        CommunityTeamOrder order = orders.get(position);
        // The image URL is requested scaled to 30x30, cropped to fit, and kept in the memory
        // cache.
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, order.productIcon, 30, 30)).crop(true).cacheInMemory(true).into(holder.productImage);
        holder.titleText.setText(order.productTitle);
        holder.attrText.setText(order.customAttrInfo);
        String countFormat = context.getResources().getString(StringRes.countFormat);
        // The count goes through the countFormat string resource, and its colour is set to accent
        // on every bind.
        holder.countText.setText(String.format(countFormat, order.count));
        holder.countText.setTextColor(ContextCompat.getColor(context, ColorRes.accentColor));

        // Gift items show the gift label; others format the price after
        // PriceSpanUtils.fenToYuanDecimal converts the stored amount.
        if (order.gift) {
            holder.priceText.setText(context.getString(StringRes.giftLabel));
        } else {
            String priceStr = String.format(context.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.price));
            holder.priceText.setText(priceStr);
        }
        // Applied after both branches, so gift labels and prices get the same price styling.
        PriceSpanUtils.setPlainPriceText(holder.priceText);
        // The extra text view is hidden on every bind, so no row shows it.
        holder.badgeView.setVisibility(View.GONE);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent, so the item's layout_* attributes from XML are applied to the row.
        View view = LayoutInflater.from(context).inflate(ResourceIds.itemCommunityTeamOrder, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null order list yields zero rows instead of failing.
        return orders != null ? orders.size() : 0;
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder{

        ImageView productImage;
        TextView titleText;
        TextView priceText;
        TextView attrText;
        TextView countText;
        TextView badgeView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(IdRes.orderProductImage);
            titleText = itemView.findViewById(IdRes.orderProductTitle);
            priceText = itemView.findViewById(IdRes.orderProductPrice);
            attrText = itemView.findViewById(IdRes.orderProductAttr);
            countText = itemView.findViewById(IdRes.orderProductCount);
            badgeView = itemView.findViewById(IdRes.orderExtraText);
        }
    }

}
