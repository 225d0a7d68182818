/*
 * Fills a ListView with reservation orders, one row each, and reports taps on a row's buttons to a
 * listener. getView reuses a row's OrderViewHolder from its tag and writes the order's bill
 * number, name, date, price and picture. It then hides every action button and lets the status
 * switch turn on the ones that apply, before a second pass shows the retainage line. Taps go
 * through notifyAction to the OnPositionSelectedListener as the row position plus an action code.
 * A tap on the row body also opens ReserveOrderDetailActivity for a result.
 */
package reserve.ui;

import app.api2.ReserveRequests;
import app.res.DimenRes;
import app.res.IntegerIds;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.res.ViewIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.ixdelin.mobile.module.reverse.activities.ReserveOrderDetailActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReserveOrderAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context, because startActivityForResult and the
     * shared-element transition both need one.
     */
    private Activity activity;
    private List<ReserveOrder> reserveOrders;
    /**
     * May stay null; notifyAction then drops every action.
     */
    private OnPositionSelectedListener clickListener;

    public ReserveOrderAdapter(Activity activity, List<ReserveOrder> reserveOrders) {
        this.activity = activity;
        this.reserveOrders = reserveOrders;
    }

    private void notifyAction(int position, int action) {
        if (clickListener != null)
            clickListener.onItemSelected(position, action);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        OrderViewHolder viewHolder;

        // With no recycled row, a new row is inflated and its views are looked up once and stored
        // in the tag. A recycled row gets its holder back from the tag, so that tag must always be
        // an OrderViewHolder.
        if (view == null) {

            view = LayoutInflater.from(activity).inflate(LayoutIds2.reserveOrderItem, viewGroup, false);

            viewHolder = new OrderViewHolder();
            viewHolder.rootLayout = (RelativeLayout) view.findViewById(ViewIds.orderItemLayout);
            viewHolder.billNumText = (TextView) view.findViewById(ViewIds.orderBillNum);
            viewHolder.statusText = (TextView) view.findViewById(ViewIds.orderStatus);
            viewHolder.nameText = (TextView) view.findViewById(ViewIds.orderReserveName);
            viewHolder.subtitleText = (TextView) view.findViewById(ViewIds.orderReserveSubtitle);
            viewHolder.dateText = (TextView) view.findViewById(ViewIds.orderReserveDate);
            viewHolder.priceText = (TextView) view.findViewById(ViewIds.orderPayMoney);
            viewHolder.aliasText = (TextView) view.findViewById(ViewIds.orderDepositAlias);
            viewHolder.payButton = (Button) view.findViewById(ViewIds.orderPayButton);
            viewHolder.cancelButton = (Button) view.findViewById(ViewIds.orderCancelButton);
            viewHolder.reminderButton = (Button) view.findViewById(ViewIds.orderReminderButton);
            viewHolder.confirmButton = (Button) view.findViewById(ViewIds.orderConfirmButton);
            viewHolder.modifyButton = (Button) view.findViewById(ViewIds.orderModifyButton);
            viewHolder.detailButton = (Button) view.findViewById(ViewIds.orderDetailButton);
            viewHolder.extraButton = (Button) view.findViewById(ViewIds.orderExtraButton);
            viewHolder.picView = (ImageView) view.findViewById(ViewIds.orderReservePic);
            viewHolder.retainageLayout = (LinearLayout) view.findViewById(ViewIds.orderRetainageLayout);
            viewHolder.retainageLabel = (TextView) view.findViewById(ViewIds.orderRetainageLabel);
            viewHolder.retainageAmountText = (TextView) view.findViewById(ViewIds.orderRetainageAmount);

            view.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) view.getTag();
        }

        final ReserveOrder order = reserveOrders.get(position);
        viewHolder.billNumText.setText(String.format(activity.getString(StringIds.billNumFormat), order.getBillNum()));
        viewHolder.nameText.setText(order.getReserveName());
        viewHolder.subtitleText.setText(order.getReserveSubTitle());
        // With no duration date, the line shows the expiry prefix plus the expire date formatted
        // to the minute. With a duration date but no time, it shows the order's own formatted
        // duration date. With both, the date and time are joined by one space (date D and time T
        // become D T) and inserted into reserveDateFormat.
        if (TextUtils.isEmpty(order.getDurationDate())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            viewHolder.dateText.setText(activity.getString(StringIds.expireDatePrefix) + sdf.format(new Date(order.getExpireDate())));
        } else {
            if (TextUtils.isEmpty(order.getDurationTime())) {
                viewHolder.dateText.setText(String.format(activity.getString(StringIds.reserveDateFormat), order.getFormattedDurationDate(activity)));
            } else {
                viewHolder.dateText.setText(String.format(activity.getString(StringIds.reserveDateFormat), order.getDurationDate().concat(" ").concat(order.getDurationTime())));
            }
        }
        // The pay amount is converted by PriceSpanUtils.fenToYuanDecimal and put into priceFormat,
        // and setPlainPriceText then restyles the view.
        viewHolder.priceText.setText(String.format(activity.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.getPayMoney())));

        PriceSpanUtils.setPlainPriceText(viewHolder.priceText);

        String depositAlias = order.getAliasForDeposit();
        // The alias is cleared when empty; otherwise a recycled row would keep the previous
        // order's alias.
        if (!TextUtils.isEmpty(depositAlias))
            viewHolder.aliasText.setText(depositAlias + ":");
        else
            viewHolder.aliasText.setText("");

        //默认隐藏按钮
        viewHolder.payButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setVisibility(View.GONE);
        viewHolder.confirmButton.setVisibility(View.GONE);
        viewHolder.modifyButton.setVisibility(View.GONE);
        viewHolder.detailButton.setVisibility(View.GONE);
        viewHolder.extraButton.setVisibility(View.GONE);
        viewHolder.reminderButton.setVisibility(View.GONE);

        // The retainage label and line are reset on every bind for the same recycling reason. A
        // status that no case below matches, such as 3 or 8, leaves an empty status text and no
        // buttons.
        viewHolder.retainageLabel.setText("");
        viewHolder.retainageLayout.setVisibility(View.GONE);

        //默认显示状态
        String statusStr = "";
        // Each case picks the status text and which buttons show. The test "pay type 1 or 2, and
        // isImmutablePayStatus" recurs in several cases and alone decides whether pay shows there.
        // Case 1 shows pay and cancel with no test.
        switch (order.getStatus()) {
            case 1:
                statusStr = activity.getString(StringIds.orderStatus1);
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                statusStr = activity.getString(StringIds.orderStatus2);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                statusStr = activity.getString(StringIds.orderStatus4);
                // Both halves require modifyEnabled to equal 1, one with an empty mall id and one
                // with a set mall id. So the modify button shows whenever that integer resource is
                // 1.
                if ((TextUtils.isEmpty(ReserveRequests.getInstance().getMallId()) && activity.getResources().getInteger(IntegerIds.modifyEnabled) == 1)
                        ||(!TextUtils.isEmpty(ReserveRequests.getInstance().getMallId())&& activity.getResources().getInteger(IntegerIds.modifyEnabled) == 1))
                    viewHolder.modifyButton.setVisibility(View.VISIBLE);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Status 5 reuses the status 4 text but never offers modify.
                statusStr = activity.getString(StringIds.orderStatus4);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                break;
            case 6:
            // Statuses 6 and 7 share the same text and show detail plus confirm; confirm reports
            // action 0.
            case 7:
                statusStr = activity.getString(StringIds.orderStatus6);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                statusStr = activity.getString(StringIds.orderStatus9);
                if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                break;
            case 10:
                statusStr = activity.getString(StringIds.orderStatus10);
                if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                break;
            case 17:
                statusStr = activity.getString(StringIds.orderStatus17);
                if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                break;

            case 18:
            case 19:
                // With retainage support, the state of the retainage picks the text. No pay time
                // with a zero amount gives the status 2 text and the zero label. No pay time with
                // a nonzero amount gives the unpaid text, the amount and a reminder button. A
                // nonzero pay time gives the paid text. Without retainage support, both statuses
                // read as status 10.
                if (order.isSupportRetainage()) {
                    if (order.getRetainagePayTime() == 0) { //尾款未支付
                        if (order.getRetainageAmount() == 0) {
                            statusStr = activity.getString(StringIds.orderStatus2);

                            viewHolder.retainageLayout.setVisibility(View.VISIBLE);
                            viewHolder.retainageLabel.setText(activity.getString(StringIds.retainageZeroLabel));
                            viewHolder.retainageAmountText.setText("");
                            PriceSpanUtils.setPlainPriceText(viewHolder.retainageAmountText);

                            if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                                viewHolder.payButton.setVisibility(View.VISIBLE);
                            viewHolder.detailButton.setVisibility(View.VISIBLE);

                        } else {//等待用户支付尾款
                            statusStr = activity.getResources().getString(StringIds.orderStatusRetainageUnpaid);

                            viewHolder.retainageLayout.setVisibility(View.VISIBLE);
                            viewHolder.retainageLabel.setText(activity.getString(StringIds.retainageAmountLabel));
                            viewHolder.retainageAmountText.setText(String.format(activity.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.getRetainageAmount())));
                            PriceSpanUtils.setPlainPriceText(viewHolder.retainageAmountText);

                            viewHolder.reminderButton.setVisibility(View.VISIBLE);

                            if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                                viewHolder.payButton.setVisibility(View.VISIBLE);
                            viewHolder.detailButton.setVisibility(View.VISIBLE);
                        }
                    } else { //已支付尾款
                        statusStr = activity.getString(StringIds.orderStatusRetainagePaid);
                        if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                            viewHolder.payButton.setVisibility(View.VISIBLE);
                        viewHolder.detailButton.setVisibility(View.VISIBLE);
                    }
                    // This check runs after every retainage branch, so reserve type 1 at status 18
                    // never shows pay, even when the pay-type test passed; status 19 is not
                    // affected.
                    if (order.getReserveType() == 1 && order.getStatus() == 18) {
                        // 隐藏支付按钮
                        viewHolder.payButton.setVisibility(View.GONE);

                    }


                } else {
                    statusStr = activity.getString(StringIds.orderStatus10);
                    if ((order.getImmutablePayType() == 1 || order.getImmutablePayType() == 2) && order.isImmutablePayStatus())
                        viewHolder.payButton.setVisibility(View.VISIBLE);
                    viewHolder.detailButton.setVisibility(View.VISIBLE);
                }
                break;
        }

        // An unmatched status writes the empty string, which also clears any text left by a
        // recycled row.
        viewHolder.statusText.setText(statusStr);

        //设置已支付定金和尾款情况
        if (order.isSupportRetainage()) {
            if (order.getRetainagePayTime() > 0) {
                viewHolder.retainageLayout.setVisibility(View.VISIBLE);
                viewHolder.retainageLabel.setText(activity.getString(StringIds.retainageAmountLabel));
                viewHolder.retainageAmountText.setText(String.format(activity.getString(StringIds.priceFormat), PriceSpanUtils.fenToYuanDecimal(order.getRetainageAmount())));
                PriceSpanUtils.setPlainPriceText(viewHolder.retainageAmountText);
            } else if (order.getRetainagePayTime() == 0 && order.getRetainageAmount() == 0) {
                viewHolder.retainageLayout.setVisibility(View.VISIBLE);
                viewHolder.retainageLabel.setText(activity.getString(StringIds.retainageZeroLabel));
                viewHolder.retainageAmountText.setText("");
            }
        }


        // The picture URL is scaled to 86 by 86, and DimenRes.defaultPic is used both for sizing
        // and while the image loads.
        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, order.getReservePic(), 86, 86))
                .sizeAll(DimenRes.defaultPic)
                .loadingResource(DimenRes.defaultPic)
                .cacheInMemory(true)
                .into(viewHolder.picView);

        // viewHolder is assigned in two branches and so is not effectively final; this final copy
        // lets the anonymous listener capture it.
        final OrderViewHolder finalViewHolder = viewHolder;
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Action -1 is reported first; the detail screen then opens with the order object
                // and its id.
                notifyAction(position, -1);
                Intent intent = new Intent(activity, ReserveOrderDetailActivity.class);
                intent.putExtra("reserve_order_intent_key", order);
                intent.putExtra("id", order.getId());

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, finalViewHolder.picView, activity.getString(StringIds.orderPicTransitionName));
                // Request code 31 routes the result to the hosting activity's onActivityResult.
                // picView is the shared element, under the name from orderPicTransitionName.
                ActivityCompat.startActivityForResult(activity, intent, 31, options.toBundle());
            }
        });

        // Listeners are set again on every bind so a recycled row reports its current position.
        // The action codes are pay 1, cancel 2, delete (confirm button) 0, modify 3, detail 4 and reminder 11.
        viewHolder.payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyAction(position, 1);
            }
        });

        viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyAction(position, 2);
            }
        });

        viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyAction(position, 0);
            }
        });

        viewHolder.modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyAction(position, 3);
            }
        });

        viewHolder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                notifyAction(position, 4);
            }
        });

        viewHolder.reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyAction(position, 11);
            }
        });

        return view;
    }

    /**
     * Replaces any earlier listener; passing null silences all actions.
     */
    public void setClickListener(OnPositionSelectedListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return reserveOrders == null ? 0 : reserveOrders.size();
    }

    @Override
    public Object getItem(int i) {
        return reserveOrders.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change when orders are inserted or removed.
        return i;
    }

    /**
     * Holds every looked-up child view of one row; getView stores it as the row's tag.
     */
    static class OrderViewHolder {
        RelativeLayout rootLayout;
        TextView billNumText;
        TextView statusText;
        TextView nameText;
        TextView subtitleText;
        TextView dateText;
        TextView priceText;
        TextView aliasText;
        Button payButton;
        Button cancelButton;
        Button reminderButton;
        Button confirmButton;
        Button modifyButton;
        Button detailButton;
        Button extraButton;
        ImageView picView;
        LinearLayout retainageLayout;
        TextView retainageLabel;
        TextView retainageAmountText;
    }
}
