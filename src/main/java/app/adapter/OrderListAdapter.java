/*
 * Renders a scrolling list of orders, optionally preceded by one header row that shows a pending
 * count and opens PreSellOrderListActivity when tapped. onBindViewHolder fills each order row from
 * its Order: a status switch picks the status label and which of three buttons show with what
 * text, an item loop reuses or inflates one product row per Item, and a final block builds the
 * total line and creation date. Button taps are routed back through dispatchAction, which turns
 * the button's current text into an action code for the registered OrderActionListener. Whenever
 * the header is present every row position is shifted by one, and binding, getItemCount, getOrder
 * and dispatchAction must all apply that same offset.
 */
package app.adapter;

import app.util.PriceSpanUtils;
import app.util.SeenKeys;
import app.util.ImageUrlUtils;
import app.util.SpanUtils;
import app.util.TimeFormatter;
import app.util.ImageLoaderHelper;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.IntegerRes;
import app.res2.ResIds;
import app.res2.ResourceIds;

import app.product.adapter.OrderExpress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.PreSell;
import com.ixdelin.mobile.module.product.activities.OrderDetailActivity;
import com.ixdelin.mobile.module.product.activities.PreSellOrderListActivity;
import com.ixdelin.mobile.module.business.models.Order;

import com.ixdelin.mobile.module.business.utils.OrderActionListener;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {
    /**
     * Package-private so the inner OrderViewHolder can inflate and start activities with it; the
     * detail clicks cast it to Activity, so it must be an Activity there.
     */
    Context context;
    /**
     * Read once in the constructor: true only when the showBuyerRemarks integer resource equals 1.
     */
    private boolean showRemarks;
    /**
     * Kept as the caller's list reference, not a copy, so later changes to that list are seen by
     * getItemCount and binding.
     */
    private List<Order> orders;
    /**
     * Receives the action codes from dispatchAction; it is read on every button tap, so it must be
     * set before any button can be pressed.
     */
    private OrderActionListener listener;
    /**
     * When true, adapter position 0 is the header row and order index = position - 1.
     */
    private boolean hasHeader;
    /**
     * Only used to fill the header's count text.
     */
    private int pendingCount;

    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
        showRemarks = context.getResources().getInteger(IntegerRes.showBuyerRemarks) == 1;
    }

    /**
     * Type 1 marks the header row; every other position falls back to the default type 0, which
     * onCreateViewHolder maps to the order-row layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) return 1;
        return super.getItemViewType(position);
    }

    /**
     * Only stores the values; it triggers no redraw here, so the new header and the position
     * offset show up at the next bind or count query.
     */
    public void setHeaderState(boolean hasHeader, int pendingCount) {
        this.hasHeader = hasHeader;
        this.pendingCount = pendingCount;
    }

    /**
     * View type 1 gets the header layout, any other value the order-row layout; the holder
     * constructor tells the two apart by whether headerText is found.
     */
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new OrderViewHolder(LayoutInflater.from(context).inflate(ResIds.orderListHeader, null));
        }
        return new OrderViewHolder(LayoutInflater.from(context).inflate(ResIds.orderListItem, null));
    }

    /**
     * Holders are recycled, so every view whose state can differ between orders is set on each
     * bind, either by the reset steps or by each branch.
     */
    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int position1) {
        if(getItemViewType(position1) == 1) {
            // The header only needs its count; returning here skips all order-row views, which are
            // not looked up for the header layout.
            holder.headerText.setText(String.format(context.getString(ResourceIds.presellOrderCountFormat), pendingCount));
            return;
        }

        // Converts the adapter position to an index into orders, e.g. with a header, adapter
        // position 3 binds orders.get(2).
        final int position = position1 - (hasHeader ? 1 : 0);
        Order order = orders.get(position);
        holder.billNumText.setText(String.format(context.getString(ResourceIds.billNumFormat), order.getBillNum()));
        String remarks = order.getBuyerRemarks();
        // Remarks appear only when the resource flag is on, the order status is 4 or 5 and the
        // remark text is non-empty; otherwise the container is hidden so a recycled row keeps
        // none.
        if (showRemarks && (order.getOrderStatus() == 4 || order.getOrderStatus() == 5) && !TextUtils.isEmpty(remarks)) {
            holder.remarkContainer.setVisibility(View.VISIBLE);
            holder.remarkText.setText(remarks);
        } else {
            holder.remarkContainer.setVisibility(View.GONE);
        }

        // support region agent order
        if (order.isRegionAgentOrder()) {
            // Region agent rows swap the date, divider and remarks for the income bar; this runs
            // after the remark step, so it hides remarks even when that step showed them.
            holder.dateText.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.remarkContainer.setVisibility(View.GONE);
            holder.regionAgentBar.setVisibility(View.VISIBLE);
            // Income goes through PriceSpanUtils.fenToYuan, is put into the priceFormat string,
            // and is then restyled by setPlainPriceText.
            holder.incomeText.setText(String.format(context.getString(ResourceIds.priceFormat),
                    PriceSpanUtils.fenToYuan(order.getRegionOrder().getIncome())));
            PriceSpanUtils.setPlainPriceText(holder.incomeText);
        } else {
            // The other branch restores what a recycled region agent row may have hidden; remarks
            // are left to the earlier step.
            holder.dateText.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.regionAgentBar.setVisibility(View.GONE);
        }

        // hide presell info
        holder.presellBar.setVisibility(View.GONE);
        // Reset before the switch: a recycled holder may still run a countdown or carry the
        // disabled pay-balance button from a status 18 or 19 order, and only that case turns them
        // back on below.
        holder.countdownView.stop();
        holder.tertiaryButton.setEnabled(true);
        holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonEnabledBg);
        holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextEnabled));

        // Each case sets the status label and the three buttons' visibility and text; a status
        // with no case (for example 10) changes none of them, so a recycled holder keeps the
        // previous row's labels and buttons.
        switch (order.getOrderStatus()) {
            case 1:
                // Presell type 2 always offers the cancel-presell action; other unpaid orders
                // offer cancel unless SeenKeys already holds the order id, in which case the
                // paying label shows and cancel is hidden.
                if (order.getPresellType() == 2) {
                    holder.statusText.setText(ResourceIds.statusWaitPayPresell);
                    holder.tertiaryButton.setVisibility(View.VISIBLE);
                    holder.tertiaryButton.setText(ResourceIds.buttonCancelPresell);
                } else {
                    if (SeenKeys.hasId(order.getId()))  {
                        holder.statusText.setText(ResourceIds.statusPaying);
                        holder.tertiaryButton.setVisibility(View.GONE);
                    } else {
                        holder.statusText.setText(ResourceIds.statusUnpaid);
                        holder.tertiaryButton.setVisibility(View.VISIBLE);
                        holder.tertiaryButton.setText(ResourceIds.buttonCancel);
                    }
                }
                // The pay button shows for every status 1 order, whatever the branch above chose.
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(ResourceIds.buttonPay);
                holder.secondaryButton.setVisibility(View.GONE);
                // Hides the divider for orders whose id SeenKeys holds; this is undone only when a
                // later bind of a non-region-agent order sets the divider visible again.
                if (SeenKeys.hasId(order.getId())) holder.dividerView.setVisibility(View.GONE);
                break;
            case 2:
                holder.statusText.setText(ResourceIds.statusPaid);
                holder.secondaryButton.setText(ResourceIds.buttonDetail);
                holder.secondaryButton.setVisibility(View.VISIBLE);
                // Reads the first item's group id, so a status 2 order must have at least one item
                // or get(0) throws.
                if (order.getItems().get(0).getGroupId() > 0) {
                    holder.statusText.setText(ResourceIds.statusPaid);
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.tertiaryButton.setVisibility(View.VISIBLE);
                    holder.tertiaryButton.setText(ResourceIds.buttonShowGroup);
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                    holder.tertiaryButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                holder.statusText.setText(ResourceIds.statusShipped);
                // The express button appears when OrderExpress.hasExpress reports tracking or the
                // order's split type is 1; the same test repeats in cases 5, 4 and 13.
                if (OrderExpress.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(ResourceIds.buttonExpress);
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                }
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(ResourceIds.buttonDetail);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonReceipt);
                break;
            // Status 5 shares the completed label with status 4 but puts the detail action on the
            // tertiary button and hides the secondary one.
            case 5:
                holder.statusText.setText(ResourceIds.statusCompleted);

                if (OrderExpress.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(ResourceIds.buttonExpress);
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                }
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonDetail);
                break;
            case 4:
                holder.statusText.setText(ResourceIds.statusCompleted);
                if (OrderExpress.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(ResourceIds.buttonExpress);
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                }
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(ResourceIds.buttonDetail);
                // The evaluate button depends on the evaluateEnabled integer resource being
                // exactly 1.
                if (context.getResources().getInteger(IntegerRes.evaluateEnabled) == 1) {
                    holder.tertiaryButton.setVisibility(View.VISIBLE);
                    holder.tertiaryButton.setText(ResourceIds.buttonEvaluate);
                } else {
                    holder.tertiaryButton.setVisibility(View.GONE);
                }
                break;
            // Statuses 6 and 7 fall through to one branch; both get the cancelled label and a
            // delete button, as status 9 does with its own label.
            case 6:
            case 7:
                holder.statusText.setText(ResourceIds.statusCancelled);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonDelete);
                break;
            case 9:
                holder.statusText.setText(ResourceIds.statusClosed);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonDelete);
                break;
            // Status 8 shows the group button as primary and the apply-return button as tertiary.
            case 8:
                holder.statusText.setText(ResourceIds.statusGrouping);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(ResourceIds.buttonShowGroup);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonApplyReturn);
                break;
            // Status 13 is the only status for which the per-item delivery label is shown further
            // down.
            case 13:
                holder.statusText.setText(ResourceIds.statusPartShipped);
                if (OrderExpress.hasExpress(order) || order.getOrderSplitType() == 1) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(ResourceIds.buttonExpress);
                } else {
                    holder.primaryButton.setVisibility(View.GONE);
                }
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonDetail);
                break;

            // Both statuses show pay-balance disabled first; the branches below enable it once the
            // final-payment window has opened, and a null presell leaves it disabled with the bar
            // hidden by the earlier reset.
            case 18:
            case 19:
                holder.statusText.setText(ResourceIds.statusPresellWaitBalance);
                holder.primaryButton.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.tertiaryButton.setVisibility(View.VISIBLE);
                holder.tertiaryButton.setText(ResourceIds.buttonPayBalance);
                // Like case 2, this reads the first item and needs a non-empty item list.
                PreSell presell = order.getItems().get(0).getPresell();
                holder.tertiaryButton.setEnabled(false);
                holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonDisabledBg);
                holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextDisabled));
                if (presell != null) {
                    holder.presellBar.setVisibility(View.VISIBLE);
                    // More than a day (86,400,000 ms) before the final-payment window opens, a
                    // whole-day count is shown and the live countdown hidden.
                    if (presell.getFinalPaymentStartAt() - System.currentTimeMillis() > 24 * 3600000L) {
                        // Rounds partial days up, e.g. 36 hours left is 129,600,000 ms,
                        // 129,600,000 / 86,400,000.0 = 1.5, and ceil gives 2 days.
                        int day = (int) Math.ceil((presell.getFinalPaymentStartAt() - System.currentTimeMillis()) / (24 * 3600000.0));
                        String str = String.format(context.getString(ResourceIds.balanceStartDaysFormat), day);
                        // Locates the day digits in the formatted text so spanColor can color
                        // exactly those characters; with day 2, the span is the first "2" in the
                        // string and has length 1.
                        int start = str.indexOf(String.valueOf(day));
                        holder.countdownLabel.setText(SpanUtils.spanColor(context, str, ColorRes.highlight, start, start + String.valueOf(day).length()));
                        holder.countdownView.setVisibility(View.GONE);
                    } else if (presell.getFinalPaymentStartAt() - System.currentTimeMillis() >= 0) {
                        holder.countdownLabel.setText(ResourceIds.balanceStartCountdown);
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.countdownView.start(presell.getFinalPaymentStartAt() - System.currentTimeMillis());
                        // When that countdown ends the window has opened: the button is enabled
                        // and the bar switches to the time left before the window closes.
                        holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView countdownView) {
                                holder.tertiaryButton.setEnabled(true);
                                holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonEnabledBg);
                                holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextEnabled));
                                // Same rule as before the start, measured against the end: more
                                // than a day left shows a rounded-up day count.
                                if (presell.getFinalPaymentEndAt() - System.currentTimeMillis() > 24 * 3600000L) {
                                    int day = (int) Math.ceil((presell.getFinalPaymentEndAt() - System.currentTimeMillis()) / (24 * 3600000.0));
                                    String str = String.format(context.getString(ResourceIds.balanceEndDaysFormat), day);
                                    int start = str.indexOf(String.valueOf(day));
                                    holder.countdownLabel.setText(SpanUtils.spanColor(context, str, ColorRes.highlight, start, start + String.valueOf(day).length()));
                                    holder.countdownView.setVisibility(View.GONE);
                                } else if (presell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                                    holder.countdownLabel.setText(ResourceIds.balanceEndCountdown);
                                    holder.countdownView.setVisibility(View.VISIBLE);
                                    holder.countdownView.start(presell.getFinalPaymentEndAt() - System.currentTimeMillis());
                                    // At the end of the window the button is disabled again and
                                    // the whole presell bar hidden.
                                    holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                        @Override
                                        public void onEnd(CountdownView countdownView) {
                                            holder.tertiaryButton.setEnabled(false);
                                            holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonDisabledBg);
                                            holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextDisabled));
                                            holder.presellBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        });
                    } else if (presell.getFinalPaymentEndAt() - System.currentTimeMillis() > 24 * 3600000L) {
                        holder.tertiaryButton.setEnabled(true);
                        holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonEnabledBg);
                        holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextEnabled));
                        int day = (int) Math.ceil((presell.getFinalPaymentEndAt() - System.currentTimeMillis()) / (24 * 3600000.0));
                        String str = String.format(context.getString(ResourceIds.balanceEndDaysFormat), day);
                        int start = str.indexOf(String.valueOf(day));
                        holder.countdownLabel.setText(SpanUtils.spanColor(context, str, ColorRes.highlight, start, start + String.valueOf(day).length()));
                        holder.countdownView.setVisibility(View.GONE);
                    } else if (presell.getFinalPaymentEndAt() - System.currentTimeMillis() >= 0) {
                        holder.tertiaryButton.setEnabled(true);
                        holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonEnabledBg);
                        holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextEnabled));
                        holder.countdownLabel.setText(ResourceIds.balanceEndCountdown);
                        holder.countdownView.setVisibility(View.VISIBLE);
                        holder.countdownView.start(presell.getFinalPaymentEndAt() - System.currentTimeMillis());
                        // Same end-of-window handling as the nested listener: disable the button
                        // and hide the bar.
                        holder.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView countdownView) {
                                holder.tertiaryButton.setEnabled(false);
                                holder.tertiaryButton.setBackgroundResource(DrawableRes.buttonDisabledBg);
                                holder.tertiaryButton.setTextColor(context.getResources().getColor(ColorRes.buttonTextDisabled));
                                holder.presellBar.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        holder.presellBar.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Product rows are reused by index: existing children of itemsContainer are shown and
        // refilled, and only items beyond the current child count inflate and add a new row.
        int itemCount = order.getItems().size();
        int childCount = holder.itemsContainer.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final Item item = order.getItems().get(i);
            View view;
            if (i < childCount) {
                view = holder.itemsContainer.getChildAt(i);
                view.setVisibility(View.VISIBLE);
            } else {
                // A new row is appended, so it lands at index i and is found by getChildAt on
                // later binds of this holder.
                view = LayoutInflater.from(context).inflate(ResIds.orderProductItem, null);
                holder.itemsContainer.addView(view);
            }
            ImageView iconView = (ImageView) view.findViewById(IdRes.itemIcon);
            // The cover image is requested scaled to 86 by 86 through ImageUrlUtils, with a
            // default drawable while loading.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getCoverIcon(), 86, 86))
                    .loadingResource(DrawableRes2.defaultImage)
                    .into(iconView);
            TextView titleView = (TextView) view.findViewById(IdRes.itemTitle);
            titleView.setText(item.getTitle());
            // Gift items replace the price with the gift label and hide the integral price view;
            // recycled rows need both visibilities set each time.
            if (item.isGift()) {
                TextView priceView = (TextView) view.findViewById(IdRes.itemPrice);
                priceView.setVisibility(View.VISIBLE);
                view.findViewById(IdRes.itemIntegralPrice).setVisibility(View.GONE);
                priceView.setText(ResourceIds.giftLabel);
            } else {
                TextView priceView = (TextView) view.findViewById(IdRes.itemPrice);
                TextView integralView = (TextView) view.findViewById(IdRes.itemIntegralPrice);
                // Integral-shop orders show the price in the integral view, styled by
                // setIntegralItemPrice with the item; other orders use the plain price view.
                if (order.isIntegralShopFlag()) {
                    priceView.setVisibility(View.GONE);
                    integralView.setVisibility(View.VISIBLE);
                    integralView.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                    PriceSpanUtils.setIntegralItemPrice(integralView, ColorRes.integralPrice, order.isIntegralShopFlag(), item);
                } else {
                    priceView.setVisibility(View.VISIBLE);
                    integralView.setVisibility(View.GONE);
                    priceView.setText(String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(item.getPrice())));
                    PriceSpanUtils.setPlainPriceText(priceView);
                }
            }
            TextView countView = (TextView) view.findViewById(IdRes.itemCount);
            countView.setText(String.format(context.getString(ResourceIds.countFormat), item.getCount()));
            TextView deliveryView = (TextView) view.findViewById(IdRes.itemDeliverStatus);
            // The delivery label shows only for status 13 orders that have at least one item whose
            // deliver status is not 1; status 1 reads delivered, 2 processing, and any other value
            // pending.
            if (hasUndelivered(order.getItems()) && order.getOrderStatus() == 13) {
                deliveryView.setVisibility(View.VISIBLE);
                if (item.getDeliverStatus() == 1) {
                    deliveryView.setText(ResourceIds.deliverStatusDelivered);
                } else if (item.getDeliverStatus() == 2) {
                    deliveryView.setText(ResourceIds.deliverStatusProcessing);
                } else {
                    deliveryView.setText(ResourceIds.deliverStatusPending);
                }
            } else {
                deliveryView.setVisibility(View.GONE);
            }

            // Both return markers are always hidden in this list.
            View canReturnView = view.findViewById(IdRes.itemReturnable);
            canReturnView.setVisibility(View.GONE);
            View returningView = view.findViewById(IdRes.itemReturning);
            returningView.setVisibility(View.GONE);


            TextView attrInfoView = (TextView) view.findViewById(IdRes.itemAttrInfo);
            attrInfoView.setText(item.getCustomAttrInfo());

            // The group tag follows each item's own group id, unlike the status 2 button, which
            // checks only the first item.
            if (item.getGroupId() > 0) {
                view.findViewById(IdRes.itemGroupTag).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(IdRes.itemGroupTag).setVisibility(View.GONE);
            }

            // after the last item, hide the recycled child views that are left over
            if (i + 1 == itemCount) {
                // Hides leftover children, e.g. 3 existing rows and 1 item: row 0 is refilled and
                // rows 1 and 2 hidden. Reusing i leaves it at least itemCount, so the outer loop
                // ends; with zero items this pass never runs.
                for (i += 1; i < childCount; i++) {
                    view = holder.itemsContainer.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }
        }

        // Total quantity is the sum of item counts, not the number of item rows, e.g. counts 2 and
        // 3 give 5.
        int cnt = 0;
        for (Item item : order.getItems()) {
            cnt += item.getCount();
        }
        // Region agent totals use the real price; the freight fee is divided by 100f, so 1250
        // becomes 12.5.
        if (order.isRegionAgentOrder()) {
            holder.totalText.setText(String.format(context.getString(ResourceIds.regionTotalFormat), cnt,
                    PriceSpanUtils.fenToYuanDecimal(order.getRealPrice()), order.getFreightFee() / 100f));
        } else if (order.getPresellType() == 2 && order.getDepositPayTime() == 0) {//预售未支付定金显示
            holder.totalText.setText(String.format(context.getString(ResourceIds.itemCountFormat), cnt) + context.getString(ResourceIds.depositLabel) + String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.getDepositPrice())));
        } else if (order.getPresellType() == 2 && order.getOffsetFinalPaymentAt() <= 0) { //预售已支付定金，显示待支付金额
            holder.totalText.setText(String.format(context.getString(ResourceIds.itemCountFormat), cnt) + context.getString(ResourceIds.balanceLabel) + String.format(context.getString(ResourceIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.getFinalPaymentPrice())));
        } else {
            holder.totalText.setText(String.format(context.getString(ResourceIds.totalFormat), cnt, PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()), order.getFreightFee() / 100f));
        }

        // Both helpers restyle the text just set; they run in this order after the total string is
        // complete, so they see the final text.
        PriceSpanUtils.setPlainPriceText(holder.totalText);

        String tv = context.getString(ResourceIds.totalPriceKeyword);
        PriceSpanUtils.setTextWithUnitPlaceholder(holder.totalText, tv);

        // The creation time is formatted with TimeFormatter.format2 using the pattern yyyy-MM-dd
        // HH:mm:ss.
        holder.dateText.setText(String.format(context.getString(ResourceIds.createdAtFormat), TimeFormatter.format2(order.getCreatedAt(), "yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * Returns true as soon as any item's deliver status differs from 1; an empty list returns
     * false.
     */
    private boolean hasUndelivered(List<Item> items) {
        for (Item item : items) {
            if (item.getDeliverStatus() != 1) return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // One extra row when the header is present, matching the offset used in binding.
        return orders.size() + (hasHeader ? 1 : 0);
    }

    /**
     * Needed before any button tap, since dispatchAction calls the listener directly.
     */
    public void setActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    // maps the text of the clicked button to the action type passed to the listener
    private void dispatchAction(int position, String action) {
        position -= (hasHeader ? 1 : 0);
        // Codes: pay 2, detail and delete 4, evaluate 3, receipt 5, both cancel texts 1, billing
        // 0, show group 6, apply return 7, express 8, pay balance 10; text matching none of these
        // keeps 4.
        int type = 4;
        // Matching is by the button's displayed string, so a button text set in binding must equal
        // one of these resource strings to get its code.
        if (action.equals(context.getString(ResourceIds.buttonPay))) {
            type = 2;
        } else if (action.equals(context.getString(ResourceIds.buttonDetail)) || action.equals(context.getString(ResourceIds.buttonDelete))) {
            type = 4;
        } else if (action.equals(context.getString(ResourceIds.buttonEvaluate))) {
            type = 3;
        } else if (action.equals(context.getString(ResourceIds.buttonReceipt))) {
            type = 5;
        } else if (action.equals(context.getString(ResourceIds.buttonCancelPresell)) || action.equals(context.getString(ResourceIds.buttonCancel))) {
            type = 1;
        } else if (action.equals(context.getString(ResourceIds.buttonBilling))) {
            type = 0;
        } else if (action.equals(context.getString(ResourceIds.buttonShowGroup))) {
            type = 6;
        } else if (action.equals(context.getString(ResourceIds.buttonApplyReturn))) {
            type = 7;
        } else if (action.equals(context.getString(ResourceIds.buttonExpress))) {
            type = 8;
        } else if (action.equals(context.getString(ResourceIds.buttonPayBalance))) {
            type = 10;
        }
        listener.onOrderAction(position, type);
    }

    /**
     * Holds the views of either layout; for the header only headerText (and the other lookups that
     * happen to exist) is non-null, so order-row code must not run on a header holder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView billNumText;
        TextView statusText;
        LinearLayout itemsContainer;
        LinearLayout remarkContainer;
        TextView remarkText;
        TextView totalText;
        TextView dateText;
        Button primaryButton, secondaryButton, tertiaryButton;
        View dividerView;

        View regionAgentBar;
        TextView incomeText;
        /**
         * Row holding the presell countdown label and countdown view; hidden at each bind and
         * shown only by the status 18 and 19 branch.
         */
        View presellBar;//预售的一排
        CountdownView countdownView;//倒计时
        TextView countdownLabel;

        /**
         * Non-null only in the header layout, which is how the constructor decides which listeners
         * to attach.
         */
        TextView headerText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            billNumText = (TextView) itemView.findViewById(IdRes.billNum);
            statusText = (TextView) itemView.findViewById(IdRes.orderStatus);
            itemsContainer = (LinearLayout) itemView.findViewById(IdRes.itemsLayout);
            remarkContainer = (LinearLayout) itemView.findViewById(IdRes.remarkLayout);
            remarkText = (TextView) itemView.findViewById(IdRes.remarkText);
            totalText = (TextView) itemView.findViewById(IdRes.totalText);
            dateText = (TextView) itemView.findViewById(IdRes.dateText);
            primaryButton = (Button) itemView.findViewById(IdRes.primaryButton);
            secondaryButton = (Button) itemView.findViewById(IdRes.secondaryButton);
            tertiaryButton = (Button) itemView.findViewById(IdRes.tertiaryButton);
            dividerView = itemView.findViewById(IdRes.divider);

            regionAgentBar = itemView.findViewById(IdRes.regionAgentLayout);
            incomeText = (TextView) itemView.findViewById(IdRes.incomeText);

            presellBar = itemView.findViewById(IdRes.presellLayout);
            countdownLabel = (TextView) itemView.findViewById(IdRes.countdownLabel);
            countdownView = (CountdownView) itemView.findViewById(IdRes.countdownView);

            headerText = (TextView) itemView.findViewById(IdRes.headerText);
            // Tapping anywhere on the header row opens the presell order list.
            if (headerText != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, PreSellOrderListActivity.class));
                    }
                });
            }

            // Header holders stop here, so none of the order-row views below are touched for them.
            if (headerText != null) return;
            // Starts hidden; binding sets it for each order.
            regionAgentBar.setVisibility(View.GONE);
            // Status text and item area both open the order detail with request code 11 and the
            // order id; region agent orders ignore the tap.
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOrder().isRegionAgentOrder()) return;
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", getOrder().getId());
                    ((Activity) context).startActivityForResult(intent, 11);
                }
            });

            itemsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOrder().isRegionAgentOrder()) return;
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("id", getOrder().getId());
                    ((Activity) context).startActivityForResult(intent, 11);
                }
            });

            // Each button passes its current text, set during binding, to dispatchAction, which
            // resolves the action from that text.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = primaryButton.getText().toString();
                    getAdapter().dispatchAction(getLayoutPosition(), text);
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = secondaryButton.getText().toString();
                    getAdapter().dispatchAction(getLayoutPosition(), text);
                }
            });
            tertiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = tertiaryButton.getText().toString();
                    getAdapter().dispatchAction(getLayoutPosition(), text);
                }
            });
        }

        /**
         * Maps the holder's layout position to its order with the same header offset as binding,
         * e.g. layout position 1 with a header gives orders.get(0).
         */
        private Order getOrder() {
            return orders.get(getLayoutPosition() - (hasHeader ? 1 : 0));
        }

        /**
         * Returns the enclosing adapter so the button listeners can call its private
         * dispatchAction.
         */
        final OrderListAdapter getAdapter() {
            return OrderListAdapter.this;
        }
    }

}
