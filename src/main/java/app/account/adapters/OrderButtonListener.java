/*
 * Click handler for each product button in AfterSaleOrderAdapter, holding the adapter, order and
 * item from the moment of binding. For order status 3 or 14 it shows a confirmation dialog, whose
 * positive button leads through ConfirmClickListener to adapter.updateOrderStatus. For any other
 * status it opens AfterSaleApplyDetailActivity directly. It reads adapter.context and
 * integralMode, so it depends on the adapter having created a holder first.
 */
package app.account.adapters;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.account.activities.AfterSaleApplyDetailActivity;
import com.ixdelin.mobile.module.account.models.Order;
import com.ixdelin.mobile.module.common.models.Item;

import app.res.StringRes;
import app.res.StyleRes;

class OrderButtonListener implements View.OnClickListener{

    final AfterSaleOrderAdapter adapter;

    final Order order;

    final Item item;

    OrderButtonListener(AfterSaleOrderAdapter adapter, Order order, Item item){
        this.adapter = adapter;
        this.order = order;
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        // Only these two statuses ask for confirmation first; the dialog's positive button leads
        // to the status update.
        if(order.getOrderStatus() == 3 || order.getOrderStatus() == 14){
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, StyleRes.dialog_style);
            builder.setMessage(StringRes.order_after_sale_info);
            builder.setPositiveButton(StringRes.confirm_receipt, new ConfirmClickListener(this));
            builder.setNegativeButton(StringRes.have_received, new CancelClickListener(this));
            builder.create().show();

        }else {
            String orderId = order.getId();
            String orderMallId = order.getMallId();
            String orderBillNum = order.getBillNum();
            // Same identifier choice as updateOrderStatus: in sub-order mode the item's order id,
            // mall id and bill number replace the order's.
            if(adapter.integralMode){
                orderId = item.getOrderId();
                orderMallId = item.getMallId();
                orderBillNum = item.getBillNum();
            }
            Intent intent = new Intent(adapter.context, AfterSaleApplyDetailActivity.class);
            intent.putExtra("order_item", item);
            intent.putExtra("order_shop_flag", order.isIntegralShopFlag());
            intent.putExtra("order_bill_num", orderBillNum);
            // A non-numeric id makes Integer.valueOf throw when the click happens.
            intent.putExtra("order_id", Integer.valueOf(orderId));
            intent.putExtra("pay_type", order.getPayMethod());
            intent.putExtra("mall_id", orderMallId);
            intent.putExtra("order_status", order.getOrderStatus());
            adapter.context.startActivity(intent);
        }
    }
}
