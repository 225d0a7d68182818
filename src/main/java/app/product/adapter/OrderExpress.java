/*
 * Builds the logistics text shown for an order and reports whether an order has any logistics
 * data, reading either the split-shipment list or the order's own express fields.
 */
package app.product.adapter;

import app.util.ExpressCompanyMap;

import android.text.TextUtils;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderSplit;

import java.util.ArrayList;

public class OrderExpress {

    /**
     * Returns the display string for the logistics info ("(快递公司 123456789)").
     * Handles both single and split order logistics data.
     */
    public static String expressInfo(Order order) {
        ArrayList<OrderSplit> list = order.getMemberOrderSplitLogisticsList();
        int orderSplitType = order.getOrderSplitType();
        // Split type 1 with a non-empty list uses the first entry that has both a company code and
        // a number, e.g. entries [code A without number, code B with 123] give B's name and 123;
        // if no entry qualifies the result is empty. A split type 1 order with a null or empty
        // list falls through to the order-level fields below.
        if (orderSplitType == 1 && list != null && !list.isEmpty()) {
            for (OrderSplit ls : list) {
                if (TextUtils.isEmpty(ls.getExpressCompanyCode())
                        || TextUtils.isEmpty(ls.getExpressNum())) {
                    continue;
                }
                return "(" + ExpressCompanyMap.getNameByCode(ls.getExpressCompanyCode()) + " " + ls.getExpressNum() + ")";
            }
        } else {
            if (!TextUtils.isEmpty(order.getExpressCompanyCode()) && !TextUtils.isEmpty(order.getExpressNum())) {
                return "(" + ExpressCompanyMap.getNameByCode(order.getExpressCompanyCode()) + " " + order.getExpressNum() + ")";
            }
        }
        return "";
    }

    /**
     * Returns true if the order has split logistics entries or an express company code and number.
     */
    public static boolean hasExpress(Order order) {
        ArrayList<OrderSplit> memberOrderSplitLogisticsList = order.getMemberOrderSplitLogisticsList();
        // Any non-empty split list counts, whatever the split type, so this can be true while
        // expressInfo returns an empty string, e.g. when no split entry has a number.
        if (memberOrderSplitLogisticsList != null && memberOrderSplitLogisticsList.size() >= 1) {
            return true;
        }

        int orderSplitType = order.getOrderSplitType();
        if (orderSplitType == 1 && memberOrderSplitLogisticsList != null && !memberOrderSplitLogisticsList.isEmpty()) {
            return true;
        }
        return !TextUtils.isEmpty(order.getExpressCompanyCode()) && !TextUtils.isEmpty(order.getExpressNum());
    }
}
