/*
 * Binds a list of orders into RecyclerView rows, with an optional first header row that shows a
 * count and opens the presell order list when tapped. onBindViewHolder picks one of three display
 * modes per order (region agent, leader check or buyer) and hands the status text, product rows,
 * buyer remarks and action buttons to helper methods before building the amount line. Each action
 * button's click goes through handleActionClick, which matches the button's current label, so the
 * labels set during binding decide which action code the OrderActionListener receives. Holders are
 * recycled, so binding resets many views before setting them again. Presell orders drive a
 * CountdownView whose end listeners enable or disable the final-payment button as its payment
 * window opens and closes.
 */
package app.adapter3;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.IntegerRes;
import ids.LayoutRes;
import ids.MipmapRes;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LayoutStyleHelper;
import app.util.PriceSpanUtils;
import app.util.SeenKeys;
import app.util.SpanUtils;
import app.util.TimeFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.ixdelin.mobile.module.business.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderListActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import app.product.adapter.OrderExpress;
import com.ixdelin.mobile.module.business.utils.WeighUtils;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.PreSell;

import java.util.List;

/**
 * When headerCount is true, adapter position 0 is the header and order i sits at adapter position
 * i + 1.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    /**
     * Backing list. Adapter positions map onto it after subtracting one when a header is shown,
     * and it is held by reference, so changes to it show on the next bind.
     */
    private List<Order> orders;
    /**
     * Used for resources, inflation and starting activities. The detail-screen clicks cast it to
     * Activity, so it must be one for those taps to work.
     */
    Context context;
    /**
     * Leader-check mode hides buyer actions and remarks in favour of pickup confirmation or leader
     * income. It is also passed to the detail screen as the check_by_leader extra.
     */
    private boolean checkByLeader = false;
    /**
     * Read once from an integer resource, where 1 means on. It gates buyer remarks in
     * bindBuyerRemarks.
     */
    private boolean showRemarks;
    /**
     * When true, an extra header row sits at position 0. getItemCount, getItemViewType,
     * onBindViewHolder, handleActionClick and getOrder all read it to offset positions.
     */
    private boolean headerCount;
    /**
     * Count formatted into the header text. It is set together with headerCount by setHeader.
     */
    private int showBuyerRemarks;
    /**
     * Read once from a boolean resource. When true, the bill number text is shown and billNumRow
     * is hidden.
     */
    private boolean showBillNum = false;
    /**
     * Forwarded to the order detail screen as the intent_order_community extra.
     */
    private boolean communityOrder = false;
    /**
     * Receives numeric action codes from handleActionClick. It is called without a null check, so
     * it must be set through setActionListener before a tap on any button that maps to a code.
     */
    private OrderActionListener actionListener;

    /**
     * Both display flags are read from resources only here, so changing them needs a new adapter.
     */
    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        showRemarks = context.getResources().getInteger(IntegerRes.order_show_buyer_remarks) == 1;
        showBillNum = context.getResources().getBoolean(BoolRes.order_show_bill_number);
    }

    /**
     * Returns 1 for the header row and RecyclerView.Adapter's default type 0 for orders.
     * onCreateViewHolder and onBindViewHolder both branch on that 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerCount && position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Header rows only show the formatted count and skip all order binding.
        if (getItemViewType(position) == 1) {
            holder.headerText.setText(String.format(context.getString(StringRes.presell_order_count), showBuyerRemarks));
            return;
        }

        // Shifts past the header. With a header, adapter position 3 reads orders index 2.
        int realPos = headerCount ? position - 1 : position;
        Order order = orders.get(realPos);

        // A single item of product type 2 marks the order as virtual, which later selects the
        // no-freight total format.
        boolean isVirtual = order.getItems() != null
                && order.getItems().size() == 1
                && order.getItems().get(0).getProductType() == 2;

        // Both branches set both views, so exactly one of billNumRow and billNumText is visible
        // whatever the recycled holder showed before.
        if (showBillNum) {
            holder.billNumRow.setVisibility(View.GONE);
            holder.billNumText.setVisibility(View.VISIBLE);
            holder.billNumText.setText(String.format(context.getString(StringRes.order_bill_number), order.getBillNum()));
        } else {
            holder.billNumRow.setVisibility(View.VISIBLE);
            holder.billNumText.setVisibility(View.GONE);
            holder.mallTitleText.setText(order.getMallTitle());
        }

        // Resets presell UI left from the order this holder showed before. stop() halts its
        // running countdown so the old end listener is not left running for this order.
        // bindActionButtons shows the row again only for statuses 18 and 19.
        holder.presellRow.setVisibility(View.GONE);
        holder.presellCountdown.stop();

        // Runs before bindActionButtons, which sets statusText for statuses 18 and 19 that this
        // method clears through its default case.
        bindStatusText(holder, order);

        // Hidden first because both the region agent branch and the leader branch may show it.
        holder.regionIncomeContainer.setVisibility(View.GONE);
        // The three modes exclude each other. Region agent orders show only the income block,
        // leader checks show pickup confirmation or leader income, and all other orders get buyer
        // remarks and actions.
        if (order.isRegionAgentOrder()) {
            holder.regionRow.setVisibility(View.GONE);
            holder.createdAtText.setVisibility(View.GONE);
            holder.actionsRow.setVisibility(View.GONE);
            holder.remarksContainer.setVisibility(View.GONE);
            holder.regionIncomeContainer.setVisibility(View.VISIBLE);
            holder.regionIncomeLabel.setText(context.getString(StringRes.region_agent_income));
            holder.regionIncomeText.setText(String.format(
                    context.getString(StringRes.price_format),
                    PriceSpanUtils.fenToYuan(order.getRegionOrder().getIncome())));
            PriceSpanUtils.setPlainPriceText(holder.regionIncomeText);
        } else if (checkByLeader) {
            holder.actionsRow.setVisibility(View.GONE);
            holder.remarksContainer.setVisibility(View.GONE);

            // The leader can confirm pickup for express 3 with shipping type 2 in status 11 or 16,
            // or for express 5 in status 3. Example: express 5 in status 3 qualifies whatever its
            // shipping type.
            boolean showLeaderAction =
                    (order.getExpress() == 3
                            && order.getShippingType() == 2
                            && (order.getOrderStatus() == 11
                                || order.getOrderStatus() == 16))
                            || ((order.getExpress() == 5
                                    && order.getOrderStatus() == 3));

            // Only the third button appears. Its confirm_pickup label is what handleActionClick
            // maps to action code 9.
            if (showLeaderAction) {
                holder.actionsRow.setVisibility(View.VISIBLE);
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.confirm_pickup);
            } else if (order.getOrderStatus() == 4
                    || order.getOrderStatus() == 12
                    || order.getOrderStatus() == 5) {
                // For statuses 4, 12 and 5 the leader sees the leader income in the income block,
                // formatted with fenToYuanDecimal rather than the fenToYuan used for region
                // agents.
                holder.regionIncomeContainer.setVisibility(View.VISIBLE);
                holder.regionIncomeText.setText(
                        String.format(context.getString(StringRes.price_format),
                                PriceSpanUtils.fenToYuanDecimal(order.getLeaderIncome())));
                PriceSpanUtils.setPlainPriceText(holder.regionIncomeText);
            }
        } else {
            // In buyer mode the row is made visible here, and bindActionButtons may hide it again
            // for some statuses.
            holder.actionsRow.setVisibility(View.VISIBLE);
            bindBuyerRemarks(holder, order);
            bindActionButtons(holder, order);
        }

        // The text is set in every mode, even for region agent orders, whose creation time view
        // was hidden above.
        holder.createdAtText.setText(String.format(context.getString(StringRes.order_created_at),
                TimeFormatter.format2(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));

        // Product rows are bound in all three modes.
        bindItems(holder, order);

        // Weighed items count as one piece each
        int totalCount = 0;
        // Needs a non-null item list. Example: items with counts 3 and 2 plus one weighed item of
        // count 500 give 3 + 2 + 1 = 6.
        for (Item item : order.getItems()) {
            if (item.isCashierWeighSwitch()) {
                totalCount += 1;
            } else {
                totalCount += item.getCount();
            }
        }

        // The first matching branch wins, so a virtual or sales channel 4 order uses the
        // no-freight format even if it is also a region agent or presell order.
        if (isVirtual || order.getSalesChannelsType() == 4) {
            holder.amountText.setText(String.format(context.getString(StringRes.order_total_without_freight),
                    totalCount, PriceSpanUtils.fenToYuanDecimal(order.getPayPrice())));
        } else if (order.isRegionAgentOrder()) {
            // Region agent totals use the real price instead of the pay price. Freight is divided
            // by 100 inline, so a fee of 1250 prints as 12.5.
            holder.amountText.setText(String.format(context.getString(StringRes.order_total_region_agent),
                    totalCount,
                    PriceSpanUtils.fenToYuanDecimal(order.getRealPrice()),
                    order.getFreightFee() / 100.0f));
        } else if (order.getPresellType() == 2 && order.getDepositPayTime() == 0) {
            // Presell type 2 with no deposit payment time yet shows only the deposit price after
            // the item count. The count, label and price are formatted separately and then joined.
            holder.amountText.setText(String.format(context.getString(StringRes.order_item_count), totalCount)
                    + context.getString(StringRes.presell_deposit_label)
                    + String.format(context.getString(StringRes.price_format),
                            PriceSpanUtils.fenToYuanDecimal(order.getDepositPrice())));
        } else if (order.getPresellType() == 2 && order.getOffsetFinalPaymentAt() <= 0) {
            // Once a deposit time exists, a presell type 2 order with offsetFinalPaymentAt at or
            // below 0 shows the final payment price instead.
            holder.amountText.setText(String.format(context.getString(StringRes.order_item_count), totalCount)
                    + context.getString(StringRes.presell_final_payment_label)
                    + String.format(context.getString(StringRes.price_format),
                            PriceSpanUtils.fenToYuanDecimal(order.getFinalPaymentPrice())));
        } else {
            // Express 3 selects the self-pickup total format. Both formats take the item count,
            // pay price and freight in the same order.
            String amountFormat = order.getExpress() == 3
                    ? context.getString(StringRes.order_total_self_pickup)
                    : context.getString(StringRes.order_total);

            holder.amountText.setText(String.format(amountFormat,
                    totalCount,
                    PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()),
                    order.getFreightFee() / 100.0f));
        }

        // Both span helpers run on whichever text the branches produced: first the plain price
        // styling, then the price unit string through setTextWithUnitPlaceholder.
        PriceSpanUtils.setPlainPriceText(holder.amountText);
        PriceSpanUtils.setTextWithUnitPlaceholder(holder.amountText, context.getString(StringRes.price_unit));
    }

    /**
     * Status codes with no case here clear statusText.
     */
    private void bindStatusText(OrderViewHolder holder, Order order) {
        switch (order.getOrderStatus()) {
            case 1:
                // Presell type 2 waits for a deposit. Otherwise, an order id tagged in SeenKeys
                // reads as paying, and bindActionButtons uses the same tag to hide the action row.
                if (order.getPresellType() == 2) {
                    holder.statusText.setText(StringRes.order_status_awaiting_deposit);
                } else {
                    if (SeenKeys.hasTag(order.getId())) {
                        holder.statusText.setText(StringRes.order_status_paying);
                    } else {
                        holder.statusText.setText(StringRes.order_status_awaiting_payment);
                    }
                }
                break;

            case 6:
            case 7:
                holder.statusText.setText(StringRes.order_status_cancelled);
                break;

            case 2:
            case 17:
                // The checks run in order, so a single type 1 item with maxConsumeNum above 0
                // reads as awaiting use before any delivery rule applies. This reads the first
                // item, so the list must not be empty when the size is 1.
                if (order.getItems().size() == 1
                        && order.getItems().get(0).getProductType() == 1
                        && order.getItems().get(0).getMaxConsumeNum() > 0) {
                    holder.statusText.setText(StringRes.order_status_awaiting_use);
                } else if ((order.getExpress() == 7
                                || order.getShippingType() == 4)
                        && order.getOrderStatus() == 2) {
                    // Express 7 or shipping type 4 means awaiting delivery only in status 2. In
                    // status 17 such orders fall through to the pickup or shipment checks.
                    holder.statusText.setText(StringRes.order_status_awaiting_delivery);
                } else if (order.getExpress() == 3
                        || order.getExpress() == 6) {
                    holder.statusText.setText(StringRes.order_status_awaiting_pickup);
                    // Status 17 replaces the awaiting-pickup label just set with the
                    // ready-for-pickup label.
                    if (order.getOrderStatus() == 17) {
                        holder.statusText.setText(StringRes.order_status_ready_for_pickup);
                    }
                } else {
                    holder.statusText.setText(StringRes.order_status_awaiting_shipment);
                }
                break;

            case 3:
                holder.statusText.setText(StringRes.order_status_shipped);
                break;

            case 4:
            case 5:
                holder.statusText.setText(StringRes.order_status_completed);
                break;

            case 9:
                holder.statusText.setText(StringRes.order_status_closed);
                break;

            case 13:
                holder.statusText.setText(StringRes.order_status_partially_shipped);
                break;

            case 16:
                holder.statusText.setText(StringRes.order_status_refunded);
                break;

            case 8:
                holder.statusText.setText(StringRes.order_status_grouping);
                break;

            case 10:
                holder.statusText.setText(StringRes.order_status_delivering);
                break;

            case 11:
                holder.statusText.setText(StringRes.order_status_delivered);
                break;

            case 12:
                holder.statusText.setText(StringRes.order_status_delivery_finished);
                break;

            case 14:
            // Statuses 14 and 21 share the after-sale label, but bindActionButtons gives them
            // different buttons.
            case 21:
                holder.statusText.setText(StringRes.order_status_after_sale);
                break;
            default:
                holder.statusText.setText("");
                break;
        }
    }

    /**
     * Reuses existing child rows and inflates only when the order has more items than the
     * container has children. Example: with 4 rows and 2 items, rows 0–1 are bound and rows 2–3
     * are hidden. With an empty item list every row is hidden.
     */
    private void bindItems(OrderViewHolder holder, Order order) {
        // The child count is taken before the loop adds any rows, so it counts every existing
        // child, hidden ones included. Rows inflated in this pass are never in the leftover range
        // hidden at the end.
        int itemsInOrder = order.getItems().size();
        int visibleChildren = holder.itemsContainer.getChildCount();
        if (itemsInOrder == 0) {
            for (int k = 0; k < visibleChildren; k++) {
                holder.itemsContainer.getChildAt(k).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < itemsInOrder; i++) {
            Item item = order.getItems().get(i);
            View itemView;

            // A reused row may have been hidden by an earlier bind with fewer items, so it is made
            // visible again.
            if (i < visibleChildren) {
                itemView = holder.itemsContainer.getChildAt(i);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // New rows are appended at the end, so row index i keeps matching item index i.
                itemView = LayoutInflater.from(context).inflate(LayoutRes.item_order_product, null);
                holder.itemsContainer.addView(itemView);
            }

            ImageView coverImage = itemView.findViewById(IdRes.product_cover);
            // The cover URL is requested at 86 by 86 and cropped, with a placeholder shown while
            // it loads.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86))
                    .crop(true)
                    .loadingResource(MipmapRes.product_placeholder)
                    .into(coverImage);

            TextView title = itemView.findViewById(IdRes.product_title);
            title.setText(item.getTitle());

            TextView priceText = itemView.findViewById(IdRes.product_price);
            TextView integralPriceText = itemView.findViewById(IdRes.product_integral_price);
            // Resets both price views on a reused row. Only the integral branch swaps which one is
            // visible.
            priceText.setVisibility(View.VISIBLE);
            integralPriceText.setVisibility(View.GONE);

            // A gift label takes precedence over weighed and integral pricing.
            if (item.isGift()) {
                priceText.setText(StringRes.gift_label);
            } else if (item.isCashierWeighSwitch()) {
                // Weighed items show the modified price together with the weighed amount and unit
                // name from WeighUtils.
                priceText.setText(String.format(
                        context.getString(StringRes.weighed_price_format),
                        PriceSpanUtils.fenToYuanDecimal(item.getHasModifyPrice()),
                        WeighUtils.formatWeigh(item.getCashierWeigh(), item.getCashierWeighUnit()),
                        WeighUtils.unitName(item.getCashierWeighUnit())));
            } else if (order.isIntegralShopFlag()) {
                // For integral shop orders the price goes into integralPriceText, and
                // setIntegralItemPrice then styles it with the integral colour using the item.
                priceText.setVisibility(View.GONE);
                integralPriceText.setVisibility(View.VISIBLE);
                integralPriceText.setText(
                        String.format(context.getString(StringRes.price_format),
                                PriceSpanUtils.fenToYuanDecimal(item.getHasModifyPrice())));
                PriceSpanUtils.setIntegralItemPrice(integralPriceText,
                        ColorRes.integral_price, order.isIntegralShopFlag(), item);
            } else {
                priceText.setVisibility(View.VISIBLE);
                integralPriceText.setVisibility(View.GONE);
                priceText.setText(String.format(context.getString(StringRes.price_format),
                        PriceSpanUtils.fenToYuanDecimal(item.getHasModifyPrice())));
                PriceSpanUtils.setPlainPriceText(priceText);
            }

            TextView countText = itemView.findViewById(IdRes.product_count);
            // Weighed items show a count converted by WeighUtils.weighCount plus the unit name.
            // Other items use the item count format.
            if (item.isCashierWeighSwitch()) {
                countText.setText(String.format("%1$s%2$s",
                        String.valueOf(WeighUtils.weighCount(item.getCashierWeighUnit(), item.getCount())),
                        WeighUtils.unitName(item.getCashierWeighUnit())));
            } else {
                countText.setText(String.format(context.getString(StringRes.item_count_format), item.getCount()));
            }

            // Per-item delivery labels appear only on status 13 orders where hasUndeliveredItem
            // finds an item whose status is not 1. Example: statuses 1 and 2 show the labels on
            // both rows, while statuses 1 and 1 hide them. This check runs again for each item.
            TextView deliverStatusText = itemView.findViewById(IdRes.product_deliver_status);
            if (!hasUndeliveredItem(order.getItems())
                    || order.getOrderStatus() != 13) {
                deliverStatusText.setVisibility(View.GONE);
            } else {
                deliverStatusText.setVisibility(View.VISIBLE);
                if (item.getDeliverStatus() == 1) {
                    deliverStatusText.setText(StringRes.deliver_status_unshipped);
                } else if (item.getDeliverStatus() == 2) {
                    deliverStatusText.setText(StringRes.deliver_status_shipped);
                } else {
                    deliverStatusText.setText(StringRes.deliver_status_other);
                }
            }

            // The badge and note views are hidden for every row in this list.
            itemView.findViewById(IdRes.product_badge).setVisibility(View.GONE);
            itemView.findViewById(IdRes.product_note).setVisibility(View.GONE);

            TextView customAttr = itemView.findViewById(IdRes.product_attrs);
            customAttr.setText(item.getCustomAttrInfo());

            // Groups are detected by a positive group id. Zero or negative hides the tag.
            if (item.getGroupId() > 0) {
                itemView.findViewById(IdRes.product_group_tag).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(IdRes.product_group_tag).setVisibility(View.GONE);
            }

            // After the last item, hide leftover recycled rows
            if (i + 1 == itemsInOrder) {
                // This runs once, after the last item has been bound. With 3 rows and 1 item, rows
                // 1 and 2 are hidden.
                for (int k = i + 1; k < visibleChildren; k++) {
                    holder.itemsContainer.getChildAt(k).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Remarks show only when the resource flag is on, the status is 4 or 5 and the text is
     * non-empty. Otherwise the container is hidden, so a recycled row drops remarks from an
     * earlier order.
     */
    private void bindBuyerRemarks(OrderViewHolder holder, Order order) {
        String buyerRemarks = order.getBuyerRemarks();

        if (showRemarks
                && (order.getOrderStatus() == 4
                    || order.getOrderStatus() == 5)
                && !TextUtils.isEmpty(buyerRemarks)) {
            holder.remarksContainer.setVisibility(View.VISIBLE);
            holder.remarksText.setText(buyerRemarks);
        } else {
            holder.remarksContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label and visibility of up to three buttons for each status. Each label doubles as
     * the action key in handleActionClick, so changing a label here changes what a tap does.
     * Statuses without a case leave the buttons as they were.
     */
    private void bindActionButtons(OrderViewHolder holder, Order order) {
        holder.actionsRow.setVisibility(View.VISIBLE);

        // Same single type 2 item test as isVirtual in onBindViewHolder.
        boolean singleVirtual = order.getItems() != null
                && order.getItems().size() == 1
                && order.getItems().get(0).getProductType() == 2;

        switch (order.getOrderStatus()) {
            case 1:
                // Shipping type 4 gets no cancel button in status 1.
                if (order.getShippingType() == 4) {
                    holder.firstActionButton.setVisibility(View.GONE);
                } else {
                    holder.firstActionButton.setVisibility(View.VISIBLE);
                    holder.firstActionButton.setText(StringRes.cancel_order);
                }

                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                // Presell type 2 shows pay deposit instead of pay now. handleActionClick maps both
                // labels to action code 1.
                if (order.getPresellType() == 2) {
                    holder.thirdActionButton.setText(StringRes.pay_deposit);
                } else {
                    holder.thirdActionButton.setText(StringRes.pay_now);
                }

                // A SeenKeys tag on the order id hides the whole row after the buttons were
                // configured, which matches the paying status text.
                if (SeenKeys.hasTag(order.getId())) {
                    holder.actionsRow.setVisibility(View.GONE);
                }
                break;

            case 2:
            case 17:
                // The second button starts as buy again for every branch below. Only the express 3
                // non-group branch relabels it as contact mall.
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setText(StringRes.buy_again);
                holder.secondActionButton.setVisibility(View.VISIBLE);

                // Reads the first item's group id, so the order needs at least one item.
                if (order.getItems().get(0).getGroupId() > 0) {
                    if (order.getExpress() == 3) {
                        holder.firstActionButton.setVisibility(View.VISIBLE);
                        holder.firstActionButton.setText(StringRes.contact_mall);
                    }
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.invite_group);
                } else if (order.getExpress() == 3) {
                    // Express 3 without a group: status 17 adds a cancel button, and buy again
                    // moves to the third button.
                    if (order.getOrderStatus() == 17) {
                        holder.firstActionButton.setVisibility(View.VISIBLE);
                        holder.firstActionButton.setText(StringRes.cancel_order);
                    }
                    holder.secondActionButton.setText(StringRes.contact_mall);
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.buy_again);
                } else {
                    holder.thirdActionButton.setVisibility(View.GONE);
                }
                break;

            case 3:
                // Logistics is offered when OrderExpress reports an express or the order split
                // type is 1. Statuses 4, 5 and 13 repeat the same test.
                if (OrderExpress.hasExpress(order)
                        || order.getOrderSplitType() == 1) {
                    holder.firstActionButton.setVisibility(View.VISIBLE);
                    holder.firstActionButton.setText(StringRes.view_logistics);
                } else {
                    holder.firstActionButton.setVisibility(View.GONE);
                }

                holder.secondActionButton.setVisibility(View.VISIBLE);
                holder.secondActionButton.setText(StringRes.buy_again);

                // Community orders with express 5 get no confirm receipt button in status 3.
                if (order.getExpress() == 5
                        && order.isCommunityOrderFlag()) {
                    holder.thirdActionButton.setVisibility(View.GONE);
                } else {
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.confirm_receipt);
                }
                break;

            case 4:
                if (OrderExpress.hasExpress(order)
                        || order.getOrderSplitType() == 1) {
                    holder.firstActionButton.setVisibility(View.VISIBLE);
                    holder.firstActionButton.setText(StringRes.view_logistics);
                } else {
                    holder.firstActionButton.setVisibility(View.GONE);
                }

                holder.secondActionButton.setVisibility(View.VISIBLE);
                // Any weighed item in the order hides buy again.
                for (Item item : order.getItems()) {
                    if (item.isCashierWeighSwitch()) {
                        holder.secondActionButton.setVisibility(View.GONE);
                    }
                }
                holder.secondActionButton.setText(StringRes.buy_again);

                // The review button depends on an integer resource where 1 means enabled, read on
                // every bind.
                if (context.getResources().getInteger(IntegerRes.order_review_enabled) == 1) {
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.write_review);
                } else {
                    holder.thirdActionButton.setVisibility(View.GONE);
                }

                // Single virtual orders keep at most the review button, and the row disappears
                // when that button is hidden too.
                if (singleVirtual) {
                    holder.firstActionButton.setVisibility(View.GONE);
                    holder.secondActionButton.setVisibility(View.GONE);
                    if (holder.thirdActionButton.getVisibility() == View.GONE) {
                        holder.actionsRow.setVisibility(View.GONE);
                    }
                }
                // Sales channel 4 orders drop logistics and buy again, but keep any review button.
                if (order.getSalesChannelsType() == 4) {
                    holder.firstActionButton.setVisibility(View.GONE);
                    holder.secondActionButton.setVisibility(View.GONE);
                }
                break;

            case 5:
                if (OrderExpress.hasExpress(order)
                        || order.getOrderSplitType() == 1) {
                    holder.firstActionButton.setVisibility(View.VISIBLE);
                    holder.firstActionButton.setText(StringRes.view_logistics);
                } else {
                    holder.firstActionButton.setVisibility(View.GONE);
                }
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                // Any weighed item hides the whole row as well as the third button.
                for (Item item : order.getItems()) {
                    if (item.isCashierWeighSwitch()) {
                        holder.actionsRow.setVisibility(View.GONE);
                        holder.thirdActionButton.setVisibility(View.GONE);
                    }
                }
                holder.thirdActionButton.setText(StringRes.buy_again);
                // Single virtual or sales channel 4 orders have the row hidden whatever the checks
                // above decided.
                if (singleVirtual || order.getSalesChannelsType() == 4) {
                    holder.firstActionButton.setVisibility(View.GONE);
                    holder.thirdActionButton.setVisibility(View.GONE);
                    holder.actionsRow.setVisibility(View.GONE);
                }
                break;

            case 21:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.VISIBLE);
                holder.secondActionButton.setText(StringRes.buy_again);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.view_after_sale);
                break;

            // handleActionClick maps invite group to code 6 and view group to code 7.
            case 8:
                holder.firstActionButton.setVisibility(View.VISIBLE);
                holder.firstActionButton.setText(StringRes.invite_group);

                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.view_group);
                break;

            case 9:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.repurchase);
                break;

            case 6:
            case 7:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                // Sales channel 4 cancelled orders show no actions. Others offer repurchase, which
                // handleActionClick treats like buy again with code 4.
                if (order.getSalesChannelsType() == 4) {
                    holder.thirdActionButton.setVisibility(View.GONE);
                    holder.actionsRow.setVisibility(View.GONE);
                } else {
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.repurchase);
                }
                break;

            case 14:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.buy_again);
                break;

            case 12:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.VISIBLE);
                holder.secondActionButton.setText(StringRes.buy_again);

                if (context.getResources().getInteger(IntegerRes.order_review_enabled) == 1) {
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.write_review);
                } else {
                    holder.thirdActionButton.setVisibility(View.GONE);
                }
                break;

            case 16:
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.buy_again);
                break;

            case 13:
                if (OrderExpress.hasExpress(order)
                        || order.getOrderSplitType() == 1) {
                    holder.firstActionButton.setVisibility(View.VISIBLE);
                    holder.firstActionButton.setText(StringRes.view_logistics);
                } else {
                    holder.firstActionButton.setVisibility(View.GONE);
                }
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.buy_again);
                break;

            case 10:
                holder.firstActionButton.setVisibility(View.VISIBLE);
                holder.firstActionButton.setText(StringRes.contact_shipper);
                // Group orders in status 10 get buy again plus invite. This reads the first item,
                // so the order needs at least one.
                if (order.getItems().get(0).getGroupId() > 0) {
                    holder.secondActionButton.setVisibility(View.VISIBLE);
                    holder.secondActionButton.setText(StringRes.buy_again);
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.invite_group);
                } else {
                    holder.secondActionButton.setVisibility(View.GONE);
                    holder.thirdActionButton.setVisibility(View.VISIBLE);
                    holder.thirdActionButton.setText(StringRes.buy_again);
                }
                break;

            case 11:
                holder.firstActionButton.setVisibility(View.VISIBLE);
                holder.firstActionButton.setText(StringRes.contact_shipper);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.buy_again);
                break;

            case 18:
            case 19: {
                // Sets the label for these statuses, which bindStatusText cleared through its
                // default case.
                holder.statusText.setText(StringRes.order_status_presell);
                holder.firstActionButton.setVisibility(View.GONE);
                holder.secondActionButton.setVisibility(View.GONE);
                holder.thirdActionButton.setVisibility(View.VISIBLE);
                holder.thirdActionButton.setText(StringRes.pay_final_payment);

                // Presell timing comes from the first item's PreSell. Without one, the button
                // stays disabled and the presell row stays hidden from the reset in
                // onBindViewHolder.
                Item presellItem = order.getItems().get(0);
                PreSell preSell = presellItem.getPresell();

                // Final payment stays disabled until its payment window opens
                holder.thirdActionButton.setEnabled(false);
                LayoutStyleHelper.setSecondaryBackground(holder.thirdActionButton);
                holder.thirdActionButton.setTextColor(context.getResources().getColor(ColorRes.button_text_disabled));

                // Five windows are checked in order against the current time: more than a day
                // before the start, within a day before the start, more than a day before the end,
                // within a day before the end, and after the end.
                if (preSell != null) {
                    holder.presellRow.setVisibility(View.VISIBLE);
                    if (preSell.getFinalPaymentStartAt() - System.currentTimeMillis()
                            > 86400000L) {
                        // Days round up, so a start 2.5 days away (216000000 ms) gives ceil(2.5) =
                        // 3. A gap of exactly 86400000 ms fails the strict check and takes the
                        // countdown branch.
                        int days = (int) Math.ceil(
                                (preSell.getFinalPaymentStartAt() - System.currentTimeMillis())
                                        / 86400000.0);
                        String hint = String.format(context.getString(StringRes.presell_payment_starts_in_days), days);
                        // Highlights the first place where the day number appears in the formatted
                        // hint. For days = 12, the span covers two characters starting at the
                        // first "12".
                        int start = hint.indexOf(String.valueOf(days));
                        int end = start + String.valueOf(days).length();
                        holder.presellStatusText.setText(
                                SpanUtils.spanColor(context, hint, ColorRes.text_highlight, start, end));
                        holder.presellCountdown.setVisibility(View.GONE);
                    } else if (preSell.getFinalPaymentStartAt() - System.currentTimeMillis() >= 0) {
                        holder.presellStatusText.setText(StringRes.presell_payment_starts_countdown);
                        holder.presellCountdown.setVisibility(View.VISIBLE);
                        // Counts down to the start. PresellCountdownListener then enables the
                        // button and moves on to the end window.
                        holder.presellCountdown.start(
                                preSell.getFinalPaymentStartAt() - System.currentTimeMillis());
                        holder.presellCountdown.setOnCountdownEndListener(
                                new PresellCountdownListener(this, holder, preSell));
                    } else if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis()
                            > 86400000L) {
                        // The window is open with more than a day left, so the button is enabled
                        // and the days until the end are shown, rounded up the same way.
                        holder.thirdActionButton.setEnabled(true);
                        LayoutStyleHelper.setPrimaryBackground(holder.thirdActionButton);
                        holder.thirdActionButton.setTextColor(
                                context.getResources().getColor(ColorRes.button_text_primary));
                        int days = (int) Math.ceil(
                                (preSell.getFinalPaymentEndAt() - System.currentTimeMillis())
                                        / 86400000.0);
                        String hint = String.format(context.getString(StringRes.presell_payment_ends_in_days),
                                days);
                        int start = hint.indexOf(String.valueOf(days));
                        int end = start + String.valueOf(days).length();
                        holder.presellStatusText.setText(
                                SpanUtils.spanColor(context, hint, ColorRes.text_highlight, start, end));
                        holder.presellCountdown.setVisibility(View.GONE);
                    } else if (preSell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                        // Under a day left: the button is enabled and a countdown runs to the end.
                        // The inline listener disables the button and hides the row when the time
                        // runs out.
                        holder.thirdActionButton.setEnabled(true);
                        LayoutStyleHelper.setPrimaryBackground(holder.thirdActionButton);
                        holder.thirdActionButton.setTextColor(
                                context.getResources().getColor(ColorRes.button_text_primary));
                        holder.presellStatusText.setText(StringRes.presell_payment_ends_countdown);
                        holder.presellCountdown.setVisibility(View.VISIBLE);
                        holder.presellCountdown.start(
                                preSell.getFinalPaymentEndAt() - System.currentTimeMillis());
                        holder.presellCountdown.setOnCountdownEndListener(
                                new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView view) {
                                        holder.thirdActionButton.setEnabled(false);
                                        LayoutStyleHelper.setSecondaryBackground(holder.thirdActionButton);
                                        holder.thirdActionButton.setTextColor(
                                                context.getResources().getColor(ColorRes.button_text_disabled));
                                        holder.presellRow.setVisibility(View.GONE);
                                    }
                                });
                    } else {
                        // The window has closed, so the row is hidden and the button stays
                        // disabled as set above.
                        holder.presellRow.setVisibility(View.GONE);
                    }
                }
                break;
            }

        }
    }

    /**
     * Returns true as soon as any item's deliver status is not 1. Returns false for an empty list
     * or when every item is 1.
     */
    private boolean hasUndeliveredItem(List<Item> items) {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) {
                return true;
            }
        }
        return false;
    }

    // Maps the clicked button's label to an action code; unmatched labels fall back to 4
    private void handleActionClick(int position, String action) {
        // The holder's position still counts the header, so it is reduced before it indexes orders
        // and before it is passed to the listener.
        if (headerCount) {
            position--;
        }
        // Labels are compared with freshly loaded strings, so the texts set in bindActionButtons
        // must match these resources exactly. Example: a pay_deposit button reaches the listener
        // with code 1, the same as pay_now. The two contact actions read distInfo and dial instead
        // of calling the listener.
        if (action.equals(context.getString(StringRes.contact_shipper))) {
            dialPhone(orders.get(position).getDistInfo().getShipperPhone());
        } else if (action.equals(context.getString(StringRes.contact_mall))) {
            dialPhone(orders.get(position).getDistInfo().getMallPhone());
        } else if (action.equals(context.getString(StringRes.cancel_order))) {
            actionListener.onAction(position, 2);
        } else if (action.equals(context.getString(StringRes.buy_again))
                || action.equals(context.getString(StringRes.repurchase))) {
            actionListener.onAction(position, 4);
        } else if (action.equals(context.getString(StringRes.write_review))) {
            actionListener.onAction(position, 3);
        } else if (action.equals(context.getString(StringRes.confirm_receipt))) {
            actionListener.onAction(position, 5);
        } else if (action.equals(context.getString(StringRes.pay_now))
                || action.equals(context.getString(StringRes.pay_deposit))) {
            actionListener.onAction(position, 1);
        } else if (action.equals(context.getString(StringRes.remind_shipment))) {
            actionListener.onAction(position, 0);
        } else if (action.equals(context.getString(StringRes.invite_group))) {
            actionListener.onAction(position, 6);
        } else if (action.equals(context.getString(StringRes.view_group))) {
            actionListener.onAction(position, 7);
        } else if (action.equals(context.getString(StringRes.view_logistics))) {
            actionListener.onAction(position, 8);
        } else if (action.equals(context.getString(StringRes.confirm_pickup))) {
            actionListener.onAction(position, 9);
        } else if (action.equals(context.getString(StringRes.pay_final_payment))) {
            actionListener.onAction(position, 10);
        } else if (action.equals(context.getString(StringRes.view_after_sale))) {
            actionListener.onAction(position, 12);
        } else {
            actionListener.onAction(position, 4);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call. A
     * failure to start it, such as having no dialer app, is caught and printed.
     */
    private void dialPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View type 1 gets the header layout. Its holder constructor detects header_text and skips the
     * order listeners.
     */
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new OrderViewHolder(
                    LayoutInflater.from(context).inflate(LayoutRes.item_presell_order_header, null));
        } else {
            return new OrderViewHolder(
                    LayoutInflater.from(context).inflate(LayoutRes.item_order, null));
        }
    }

    /**
     * Changes the item count, the view type of position 0 and every position offset. Nothing here
     * notifies the RecyclerView.
     */
    public void setHeader(boolean hasHeader, int totalCount) {
        headerCount = hasHeader;
        showBuyerRemarks = totalCount;
    }

    /**
     * One extra row when a header is present: 5 orders plus a header give 6 rows.
     */
    @Override
    public int getItemCount() {
        return orders.size() + (headerCount ? 1 : 0);
    }

    /**
     * One holder class serves both layouts. findViewById returns null for ids the inflated layout
     * lacks, which is how the header is told apart.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView billNumText;
        View billNumRow;
        View regionRow;
        TextView mallTitleText;
        TextView statusText;
        LinearLayout itemsContainer;
        LinearLayout remarksContainer;
        TextView remarksText;
        TextView amountText;
        TextView createdAtText;
        View actionsRow;
        Button firstActionButton;
        Button secondActionButton;
        Button thirdActionButton;
        LinearLayout regionIncomeContainer;
        TextView regionIncomeLabel;
        TextView regionIncomeText;
        View presellRow;
        TextView presellStatusText;
        CountdownView presellCountdown;
        TextView headerText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            billNumText = itemView.findViewById(IdRes.bill_num_text);
            billNumRow = itemView.findViewById(IdRes.bill_num_row);
            regionRow = itemView.findViewById(IdRes.region_row);
            mallTitleText = itemView.findViewById(IdRes.mall_title);
            statusText = itemView.findViewById(IdRes.order_status);
            itemsContainer = itemView.findViewById(IdRes.items_container);
            remarksContainer = itemView.findViewById(IdRes.remarks_container);
            remarksText = itemView.findViewById(IdRes.remarks_text);
            amountText = itemView.findViewById(IdRes.amount_text);
            createdAtText = itemView.findViewById(IdRes.created_at);
            actionsRow = itemView.findViewById(IdRes.actions_row);
            firstActionButton = itemView.findViewById(IdRes.first_action);
            secondActionButton = itemView.findViewById(IdRes.second_action);
            thirdActionButton = itemView.findViewById(IdRes.third_action);

            // Button backgrounds are styled once at creation. The presell branch later swaps the
            // third button's background as it enables and disables it.
            LayoutStyleHelper.setSecondaryBackground(firstActionButton);
            LayoutStyleHelper.setSecondaryBackground(secondActionButton);
            LayoutStyleHelper.setPrimaryBackground(thirdActionButton);

            regionIncomeContainer = itemView.findViewById(IdRes.region_income_container);
            regionIncomeLabel = itemView.findViewById(IdRes.region_income_label);
            regionIncomeText = itemView.findViewById(IdRes.region_income_text);

            presellRow = itemView.findViewById(IdRes.presell_row);
            presellStatusText = itemView.findViewById(IdRes.presell_status);
            presellCountdown = itemView.findViewById(IdRes.presell_countdown);

            // Only the header layout has this view; the header opens the presell order list
            headerText = itemView.findViewById(IdRes.header_text);
            if (headerText != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(
                                new Intent(context, PreSellOrderListActivity.class));
                    }
                });
                return;
            }

            // Tapping the product rows opens the order detail for result with request code 11.
            // Region agent orders ignore the tap.
            itemsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("id", getOrder().getId());
                        intent.putExtra("check_by_leader", checkByLeader);
                        intent.putExtra("intent_order_community", communityOrder);
                        ((Activity) context).startActivityForResult(intent, 11);
                    }
                }
            });

            // Each action button sends its current text rather than a fixed action, so the label
            // chosen during binding decides the action.
            firstActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = firstActionButton.getText().toString();
                    handleActionClick(getLayoutPosition(), text);
                }
            });

            secondActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = secondActionButton.getText().toString();
                    handleActionClick(getLayoutPosition(), text);
                }
            });

            thirdActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = thirdActionButton.getText().toString();
                    handleActionClick(getLayoutPosition(), text);
                }
            });

            // Tapping the mall title opens the shop by mall id, except for region agent orders.
            mallTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, ShopActivity.class);
                        intent.putExtra("id", getOrder().getMallId());
                        context.startActivity(intent);
                    }
                }
            });

            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getOrder().isRegionAgentOrder()) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("id", getOrder().getId());
                        intent.putExtra("check_by_leader", checkByLeader);
                        intent.putExtra("intent_order_community", communityOrder);
                        ((Activity) context).startActivityForResult(intent, 11);
                    }
                }
            });
        }

        /**
         * Resolves the order at click time from the layout position minus the header offset, so it
         * follows the row's current position.
         */
        private Order getOrder() {
            return orders.get(getLayoutPosition() - (headerCount ? 1 : 0));
        }
    }

    public void setActionListener(OrderActionListener listener) {
        actionListener = listener;
    }
}
