/*
 * Shows a list of orders, each row holding a creation time, a status text, member details, product
 * lines, a shipping hint and colored income and total texts. onBindViewHolder hands the status
 * text to bindStatus and the product lines to bindItems, which reuses and hides child views of a
 * container instead of rebuilding them. A tap on the product area opens OrderDetailActivity for a
 * result; a tap on the shipping hint goes to the listener given to setListener. Both click paths
 * map the layout position to a list index, minus one when hasHeader is true. Money texts pass
 * through replaceYenSign so that the currency sign comes from a resource string.
 */
package app.adapter3;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.SeenKeys;
import app.util.TimeFormatter;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    private List<Order> orders;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Receives shipping-hint taps. It may stay null, in which case those taps do nothing.
     */
    private OnItemClickListener2 listener;
    /**
     * When true, every click position is shifted down by one before orders is indexed.
     */
    private boolean hasHeader = false;
    /**
     * This flag and communityOrder are sent unchanged to OrderDetailActivity as the
     * check_by_leader and intent_order_community extras.
     */
    private boolean checkByLeader = true;
    private boolean communityOrder = true;

    /**
     * Called with the list index of the order whose shipping hint was tapped.
     */
    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public OrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        // The dialog is built against the adapter's context, with a fixed message, and can be
        // cancelled.
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("处理中...");
        progressDialog.setCancelable(true);
    }

    @Override
    public OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent, so the layout_* attributes on the layout's root element
        // are applied to the row.
        View view = LayoutInflater.from(context).inflate(ResourceIds.orderListItem, viewGroup, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int i) {
        Order order = orders.get(i);
        // The creation time is formatted with a fixed year-to-second pattern.
        holder.createdAt.setText(TimeFormatter.format2(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        bindStatus(holder, order);
        bindItems(holder, order);

        // 用户信息
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, order.getMemberIcon(), 30, 30))
                .asCircle()
                .cacheInMemory(true)
                .into(holder.memberAvatar);
        holder.billNum.setText(String.format(context.getString(StringRes.billNumFormat), order.getBillNum()));
        holder.memberNickname.setText(order.getMemberNickName());
        holder.memberPhone.setText(order.getMemberPhone());
        // Total quantity for the summary line: each weighed item adds 1, and every other item adds
        // its count. Items with counts 3 and 2 plus one weighed item give 6.
        int mCount = 0;
        for (Item item : order.getItems()) {
            //区分称重商品
            if (item.isCashierWeighSwitch()) {
                mCount++;
            } else {
                mCount += item.getCount();
            }
        }


        // The shipping hint shows for express 3 with shipping type 2 in status 11 or 16, or for
        // express 5 in status 3. An express 3, type 2 order in status 16 shows it; the same order
        // in status 12 hides it.
        boolean shippingFlag = (order.getExpress() == 3
                && order.getShippingType() == 2
                && (order.getOrderStatus() == 11 || order.getOrderStatus() == 16))
                ||
                (order.getExpress() == 5 && order.getOrderStatus() == 3);
        if (shippingFlag) {
            holder.shippingHint.setVisibility(View.VISIBLE);
        } else {
            holder.shippingHint.setVisibility(View.GONE);
        }

        //团长佣金字体颜色区分
        String leaderIncomeTex = replaceYenSign(String.format(context.getString(StringRes.leaderIncomeFormat),
                PriceSpanUtils.fenToYuanDecimal(order.getLeaderIncome())));
        // The highlight runs from character 4 to the end of the text after the currency swap, so
        // the formatted text must be at least four characters long for setSpan to accept the
        // range.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(leaderIncomeTex);
        int specialColor = ContextCompat.getColor(context, ColorRes.incomeHighlight);
        ForegroundColorSpan orangeColorSpan1 = new ForegroundColorSpan(specialColor);
        spannableString.setSpan(orangeColorSpan1, 4, leaderIncomeTex.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.leaderIncomeText.setText(spannableString);

        // The currency sign is swapped before any span is placed, so the indexes found below match
        // the text that is shown.
        String str = replaceYenSign(String.format(context.getString(com.ixdelin.mobile.appmaker.R.string.community_order_total_format), mCount, PriceSpanUtils.fenToYuanDecimal(order.getPayPrice())));
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.totalHighlight));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.totalHighlight));
        // The first span covers the text between the first 共 and the first 件, and both must be
        // present in that order or setSpan gets an invalid range. The second span starts just
        // after the first full-width colon; if there is no colon, indexOf returns -1 and the span
        // covers the whole text.
        builder.setSpan(colorSpan, str.indexOf("共") + 1, str.indexOf("件"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan1, str.indexOf("：") + 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.payPriceText.setText(builder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Views are looked up once per holder, and both click handlers read the order at the holder's
     * current position when tapped.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView createdAt;
        TextView statusText;
        ImageView memberAvatar;
        TextView memberNickname;
        TextView memberPhone;
        TextView billNum;
        LinearLayout itemsContainer;
        TextView payPriceText;
        TextView leaderIncomeText;
        RelativeLayout root;
        TextView shippingHint;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.createdAt = (TextView) itemView.findViewById(IdRes.orderCreatedAt);
            this.statusText = (TextView) itemView.findViewById(IdRes.orderStatus);
            this.memberAvatar = (ImageView) itemView.findViewById(IdRes.memberAvatar);
            this.memberNickname = (TextView) itemView.findViewById(IdRes.memberNickname);
            this.memberPhone = (TextView) itemView.findViewById(IdRes.memberPhone);
            this.billNum = (TextView) itemView.findViewById(IdRes.orderBillNum);
            this.itemsContainer = (LinearLayout) itemView.findViewById(IdRes.orderItemsContainer);
            this.payPriceText = (TextView) itemView.findViewById(IdRes.orderPayPrice);
            this.leaderIncomeText = (TextView) itemView.findViewById(IdRes.leaderIncome);
            this.root = (RelativeLayout) itemView.findViewById(IdRes.orderRoot);
            this.shippingHint = (TextView) itemView.findViewById(IdRes.shippingHint);

            // Opens the order detail for a result with request code 11, except for region agent
            // orders. The cast requires the adapter's context to be an Activity.
            itemsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Order order = currentOrder();
                    if (order.isRegionAgentOrder())
                        return;
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", order.getId());
                    // Whether the current account is a community leader is read at click time, not
                    // bind time.
                    intent.putExtra("intent_is_community_team", AccountManager.getInstance().isCommunityLeader(context));
                    intent.putExtra("check_by_leader", checkByLeader);
                    intent.putExtra("intent_order_community", communityOrder);
                    ((Activity) context).startActivityForResult(intent, 11);
                }
            });
            shippingHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the same list index that currentOrder uses. The call is
                    // skipped for region agent orders or when no listener is set.
                    if (listener != null && !currentOrder().isRegionAgentOrder()) {
                        listener.onItemClick(getLayoutPosition() - (hasHeader ? 1 : 0));
                    }
                }
            });
        }

        /**
         * Turns the holder's layout position into an index in orders, subtracting one when
         * hasHeader is true: position 3 with a header reads orders.get(2).
         */
        private Order currentOrder() {
            return orders.get(getLayoutPosition() - (hasHeader ? 1 : 0));
        }
    }

    /**
     * Maps the order status code to a status string. Codes 4 and 5 share one text, and so do 6 and
     * 7. Code 15 and every unlisted code clear the text, so a recycled row does not keep an old
     * status.
     */
    private void bindStatus(OrderViewHolder holder, Order order) {
        switch (order.getOrderStatus()) {
            case 1: {
                // For status 1, presell type 2 takes priority; otherwise the text depends on
                // whether SeenKeys holds a tag for this order id.
                if (order.getPresellType() == 2) {
                    holder.statusText.setText(StringRes.orderStatus1Presell);
                } else {
                    if (SeenKeys.hasTag(order.getId())) {
                        holder.statusText.setText(StringRes.orderStatus1Tagged);
                    } else {
                        holder.statusText.setText(StringRes.orderStatus1);
                    }
                }
                break;
            }
            // Cases 2 and 17 run the same body. The shipping-type-4 text needs status 2 and the
            // status-17 express text needs status 17, so an express 3 or 6 order shows the plain
            // express text in status 2 and the status-17 express text in status 17. Any other
            // express value gets the plain status 2 text.
            case 2: {
                if (order.getShippingType() == 4 && order.getOrderStatus() == 2) {
                    holder.statusText.setText(StringRes.orderStatus2ShippingType4);
                } else {
                    if (order.getExpress() == 3 || order.getExpress() == 6) {
                        holder.statusText.setText(StringRes.orderStatus2Express);
                        if(order.getOrderStatus() == 17){
                            holder.statusText.setText(StringRes.orderStatus17Express);
                        }
                    } else {
                        holder.statusText.setText(StringRes.orderStatus2);
                    }
                }
                break;
            }
            case 17: {
                if (order.getShippingType() == 4 && order.getOrderStatus() == 2) {
                    holder.statusText.setText(StringRes.orderStatus2ShippingType4);
                } else {
                    if (order.getExpress() == 3 || order.getExpress() == 6) {
                        holder.statusText.setText(StringRes.orderStatus2Express);
                        if(order.getOrderStatus() == 17){
                            holder.statusText.setText(StringRes.orderStatus17Express);
                        }
                    } else {
                        holder.statusText.setText(StringRes.orderStatus2);
                    }
                }
                break;
            }
            case 3: {
                holder.statusText.setText(StringRes.orderStatus3);
                break;
            }
            case 4: {
                holder.statusText.setText(StringRes.orderStatus4);
                break;
            }
            case 5: {
                holder.statusText.setText(StringRes.orderStatus4);
                break;
            }
            case 6: {
                holder.statusText.setText(StringRes.orderStatus6);
                break;
            }
            case 7: {
                holder.statusText.setText(StringRes.orderStatus6);
                break;
            }
            case 8: {
                holder.statusText.setText(StringRes.orderStatus8);
                break;
            }
            case 9: {
                holder.statusText.setText(StringRes.orderStatus9);
                break;
            }
            case 10: {
                holder.statusText.setText(StringRes.orderStatus10);
                break;
            }
            case 11: {
                holder.statusText.setText(StringRes.orderStatus11);
                break;
            }
            case 12: {
                holder.statusText.setText(StringRes.orderStatus12);
                break;
            }
            case 13: {
                holder.statusText.setText(StringRes.orderStatus13);
                break;
            }
            case 14: {
                holder.statusText.setText(StringRes.orderStatus14);
                break;
            }
            case 16: {
                holder.statusText.setText(StringRes.orderStatus16);
                break;
            }
            default: {
                holder.statusText.setText("");
                break;
            }
        }
    }

    /**
     * Reuses the child views of itemsContainer across binds. Existing children up to the item
     * count are made visible and refilled, extra items are inflated and appended, and leftover
     * children are hidden afterwards. Every field of a reused child is set on each pass, so no
     * value from an earlier order survives.
     */
    private void bindItems(OrderViewHolder holder, Order order) {
        int itemsCount = order.getItems().size();
        int childCount = holder.itemsContainer.getChildCount();

        for (int i = 0; i < itemsCount; i++) {
            Item item = order.getItems().get(i);
            View view;
            if (i < childCount) {
                view = holder.itemsContainer.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            } else {
                // Inflated with no parent, so addView gives the view the container's default
                // layout params.
                view = LayoutInflater.from(context).inflate(ResourceIds.orderProductItem, null);
                holder.itemsContainer.addView(view);
            }

            ImageView image = (ImageView) view.findViewById(IdRes.itemImage);
            // The product image is requested at 86 by 86, with a placeholder while it loads.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86))
                    .cacheInMemory(true)
                    .loadingResource(DrawableRes2.imagePlaceholder)
                    .into(image);

            TextView title = (TextView) view.findViewById(IdRes.itemTitle);
            title.setText(item.getTitle());

            TextView countTextView = (TextView) view.findViewById(IdRes.itemCount);

            //区分称重商品
            if (item.isCashierWeighSwitch()) {
                String countUnit = com.ixdelin.mobile.module.business.utils.WeighUtils.unitName(item.getCashierWeighUnit());
                countTextView.setText(String.format("%1$s%2$s",
                        String.valueOf(com.ixdelin.mobile.module.business.utils.WeighUtils.weighCount(item.getCashierWeighUnit(), item.getCount())),
                        countUnit));
            } else {
                countTextView.setText(String.format(context.getString(StringRes.itemCountFormat), item.getCount()));
            }

            TextView skuAttrInfo = (TextView) view.findViewById(IdRes.itemAttrInfo);
            skuAttrInfo.setText(item.getCustomAttrInfo());

            TextView price = (TextView) view.findViewById(IdRes.itemPrice);
            // Visibility is reset first because the integral-shop branch below may have hidden
            // this reused view for an earlier order.
            price.setVisibility(View.VISIBLE);
            // The gift label takes priority over the weighed price, and integral-shop hiding
            // applies only to items that are neither gifts nor weighed.
            if (item.isGift()) {
                price.setText(context.getString(StringRes.giftLabel));
            } else if (item.isCashierWeighSwitch()) {
                price.setText(String.format(context.getString(StringRes.weighPriceFormat),
                    PriceSpanUtils.fenToYuanDecimal(item.getPrice()),
                    com.ixdelin.mobile.module.business.utils.WeighUtils.formatWeigh(item.getCashierWeigh(), item.getCashierWeighUnit()),
                    com.ixdelin.mobile.module.business.utils.WeighUtils.unitName(item.getCashierWeighUnit())));
            } else {
                if (order.isIntegralShopFlag()) {
                    price.setVisibility(View.GONE);
                } else {
                    price.setVisibility(View.VISIBLE);
                    price.setText(String.format(context.getString(StringRes.priceFormat),
                        PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                    PriceSpanUtils.setPlainPriceText(price);
                }
            }

            TextView deliverStatus = (TextView) view.findViewById(IdRes.itemDeliverStatus);
            // Delivery state is shown only for status 13 orders with at least one item whose
            // deliver status is not 1. Then 1 shows delivered, 2 shows partly delivered, and
            // anything else shows not delivered. An order whose items are all at status 1 hides
            // every label.
            if (hasUndeliveredItem(order.getItems()) && order.getOrderStatus() == 13) {
                deliverStatus.setVisibility(View.VISIBLE);
                if (item.getDeliverStatus() == 1) {
                    deliverStatus.setText(StringRes.itemDelivered);
                } else if (item.getDeliverStatus() == 2) {
                    deliverStatus.setText(StringRes.itemPartlyDelivered);
                } else {
                    deliverStatus.setText(StringRes.itemNotDelivered);
                }
            } else {
                deliverStatus.setVisibility(View.GONE);
            }

            TextView communityTv = (TextView) view.findViewById(IdRes.itemCommunityIncome);

            //处理佣金显示
            String income = replaceYenSign(String.format(context.getString(StringRes.itemCommunityIncomeFormat), PriceSpanUtils.fenToYuanDecimal(item.getCommunityIncome())));
            SpannableStringBuilder spannableString1 = new SpannableStringBuilder(income);
            int specialColor = ContextCompat.getColor(context, ColorRes.incomeHighlight);
            ForegroundColorSpan orangeColorSpan1 = new ForegroundColorSpan(specialColor);
            // The highlight starts at character 3 of the formatted income, so the text must be at
            // least three characters long.
            spannableString1.setSpan(orangeColorSpan1, 3, income.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            communityTv.setText(spannableString1);

            // 团购标签
            if (item.getGroupId() > 0) {
                view.findViewById(IdRes.itemGroupTag).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(IdRes.itemGroupTag).setVisibility(View.GONE);
            }

            View divider = view.findViewById(IdRes.itemDivider);
            // Only the last item hides its divider: with 3 items, index 2 hides it, and indexes 0
            // and 1 show it.
            if (i == itemsCount - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }


        }
        // hide views left over from an earlier, longer order
        if (itemsCount < childCount) {
            for (int i = itemsCount; i < childCount; i++) {
                View v = holder.itemsContainer.getChildAt(i);
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true at the first item whose deliver status is not 1; an empty list returns false.
     */
    private boolean hasUndeliveredItem(List<Item> items) {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the currency sign with the common currency resource string. If the text holds a
     * half-width ¥, only those are replaced and any full-width ￥ stays. Otherwise the full-width
     * signs are replaced, and text with neither sign comes back unchanged.
     */
    private String replaceYenSign(String tex) {
        String yuan = context.getResources().getString(com.ixdelin.mobile.module.common.CommonStringRes.currencyYuan);
        if(tex.contains("¥")) {
            return tex.replace("¥",yuan);
        }else {
            return tex.replace("￥",yuan);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes shipping-hint taps do nothing.
     */
    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }
}
