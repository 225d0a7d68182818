/*
 * Shows the products of an order as RecyclerView rows and, once remark editing is turned on, lets
 * the user edit a remark for each product. The Context passed to the constructor is used for
 * inflation, image loading and navigation, and the edit path casts it to Activity to call
 * startActivityForResult with request code 8. Clicking an edit button records that row in
 * selectedPosition. A later updateRemark call writes the remark to that item and rebinds the whole
 * list. Clicking the row itself opens the product detail through ProductUtils.
 */
package reserve.adapters;

import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.OrderRemarkInputActivity;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {
    private Context context;
    private List<Item> items;
    /**
     * False until enableRemark is called; it is read at bind time, so rows already bound keep
     * their old state until they are rebound.
     */
    private boolean remarkEnabled;
    /**
     * Index of the row whose edit button was last clicked; it stays 0 if none was clicked, so
     * updateRemark would then change the first item.
     */
    private int selectedPosition;

    public OrderItemAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemViewHolder(LayoutInflater.from(context).inflate(ResourceIds.item_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(final OrderItemViewHolder holder, final int position) {
        Item item = items.get(position);
        final String coverIcon = item.getCoverIcon();
        final String title = item.getTitle();
        final int count = item.getCount();
        final long price = item.getPrice();
        final String customAttrInfo = item.getCustomAttrInfo();
        final String attrInfo = "";
        int groupId = item.getGroupId();
        // The product id is turned into a String once so that the click listener can capture it.
        final String productId = String.valueOf(item.getProductId());
        // Final copy of the item for the anonymous edit listener, which sends it to the remark
        // screen.
        final Item finalItem = item;

        holder.divider.setVisibility(View.GONE);

        if (groupId > 0) {
            holder.discountIcon.setVisibility(View.GONE);
        } else {
            holder.discountIcon.setVisibility(View.GONE);
        }

        // The cover is requested scaled to 86 by 86, with the placeholder drawable supplied
        // through sizeAll.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, coverIcon, 86, 86))
                .sizeAll(DrawableRes2.placeholder).into(holder.cover);

        holder.title.setText(title);
        holder.count.setText(String.format(context.getString(StringRes.order_product_count_format), count));

        holder.price.setVisibility(View.VISIBLE);
        // The long price goes through PriceSpanUtils.fenToYuanDecimal before being put into the
        // price format string, and setPlainPriceText then styles the view.
        holder.price.setText(String.format(context.getString(StringRes.order_product_price_format), PriceSpanUtils.fenToYuanDecimal(price)));
        PriceSpanUtils.setPlainPriceText(holder.price);
        holder.attrText.setText(customAttrInfo);
        if (TextUtils.isEmpty(attrInfo)) {
            holder.attrInfo.setVisibility(View.GONE);
        } else {
            holder.attrInfo.setVisibility(View.VISIBLE);
            holder.attrInfo.setText(attrInfo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from opening the detail is caught and printed, so it does not
                // propagate out of the click handler.
                try {
                    ProductUtils.openProductDetail(context, productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null or empty remark hides the remark line; otherwise the label string is prefixed to
        // the remark text.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.remarkText.setVisibility(View.GONE);
        } else {
            holder.remarkText.setText(context.getString(StringRes.order_remark_label).concat(item.getRemark()));
            holder.remarkText.setVisibility(View.VISIBLE);
        }
        // The edit button and the arrow are set as opposites on every bind, so a recycled row
        // never shows both.
        if (remarkEnabled) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remembered so updateRemark() knows which item the result belongs to
                    selectedPosition = position;
                    // The cast below throws ClassCastException if the adapter's Context is not an
                    // Activity; the result goes back to that Activity under request code 8.
                    Intent intent = new Intent(context, OrderRemarkInputActivity.class);
                    intent.putExtra("intent_key_product_item", finalItem);
                    ((Activity) context).startActivityForResult(intent, 8);
                }
            });
            holder.arrowIcon.setVisibility(View.GONE);
        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    public void updateRemark(String remark) {
        // Replaces the remark on the item at selectedPosition and rebinds every row, which also
        // refreshes each row's remark line visibility.
        items.get(selectedPosition).setRemark(remark);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Call this before the list is bound, or notify afterward, for the edit buttons to appear; the
     * adapter offers no way to turn editing back off.
     */
    public void enableRemark() {
        remarkEnabled = true;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class OrderItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView count;
        TextView price;
        TextView attrInfo;
        TextView attrText;
        ImageView discountIcon;

        ImageView arrowIcon;
        TextView remarkText;
        TextView editButton;
        View divider;

        public OrderItemViewHolder(View v) {
            super(v);
            cover = (ImageView) v.findViewById(IdRes.cover);
            title = (TextView) v.findViewById(IdRes.title);
            count = (TextView) v.findViewById(IdRes.count);
            price = (TextView) v.findViewById(IdRes.price);
            attrInfo = (TextView) v.findViewById(IdRes.attr_info);
            attrText = (TextView) v.findViewById(IdRes.attr_text);
            discountIcon = (ImageView) v.findViewById(IdRes.discount_icon);
            arrowIcon = (ImageView) v.findViewById(IdRes.arrow);
            remarkText = (TextView) v.findViewById(IdRes.remark);
            editButton = (TextView) v.findViewById(IdRes.edit_button);
            divider = v.findViewById(IdRes.divider);
        }
    }
}
