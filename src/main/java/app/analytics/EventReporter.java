/*
 * Builds maps of event attributes for payment, sign-up, product view, category view and channel
 * data. Each report method fills a fresh HashMap under fixed keys and then calls putCommonParams
 * with an event name; that call adds the user id and normalises the id fields. The two per-product
 * payment reports share trackPayEvent and differ only in the event name they pass.
 * collectChannelInfo builds its own map and does not go through putCommonParams.
 */
package app.analytics;

import app.util.AccountManager;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {

    /**
     * Adds the attributes every event shares. userId becomes an empty string when AccountManager
     * returns null. orderId and productId are replaced by their String.valueOf form, so an int
     * productId of 42 becomes "42"; keys that are absent or mapped to null are left as they are.
     */
    private static void putCommonParams(Context context, String event, Map<String, Object> data) {
        String userId = AccountManager.getInstance().getId(context);
        if (userId == null) {
            userId = "";
        }
        data.put("userId", userId);
        if (data.get("orderId") != null) {
            data.put("orderId", String.valueOf(data.get("orderId")));
        }
        if (data.get("productId") != null) {
            data.put("productId", String.valueOf(data.get("productId")));
        }
    }

    /**
     * Collects order-level payment figures. Amounts stay long, and freight and payment method stay
     * int; putCommonParams only stringifies orderId here, because this map has no productId.
     */
    public static void reportPayOrder(Context context,
                                      String orderId,
                                      long totalAmount,
                                      int totalFreight,
                                      long preferenceAmount,
                                      String preferenceType,
                                      long realAmount,
                                      int payMethod) {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("orderTotalPrice", totalAmount);
        data.put("shipPrice", totalFreight);
        data.put("allowanceAmount", preferenceAmount);
        data.put("allowanceType", preferenceType);
        data.put("paymentAmount", realAmount);
        data.put("paymentMethod", payMethod);
        putCommonParams(context, "PayOrder", data);
    }

    /**
     * Shared builder for the per-product payment events, with the event name supplied by the
     * caller. productId goes in as an int and comes out of putCommonParams as a string.
     */
    public static void trackPayEvent(String event,
                                     Context context,
                                     String orderId,
                                     int productId,
                                     String productName,
                                     String productType,
                                     long price,
                                     int amount,
                                     long totalAmount,
                                     long preferenceAmount,
                                     String preferenceType,
                                     long realAmount,
                                     int payMethod) {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("productId", productId);
        data.put("productName", productName);
        data.put("productType", productType);
        data.put("productUnitPrice", price);
        data.put("productAmount", amount);
        data.put("productTotalPrice", totalAmount);
        data.put("productAllowanceAmount", preferenceAmount);
        data.put("productAllowanceType", preferenceType);
        data.put("productPaymentAmount", realAmount);
        data.put("paymentMethod", payMethod);
        putCommonParams(context, event, data);
    }

    /**
     * Puts the phone number under "tel" before the common userId is added.
     */
    public static void reportSignUp(Context context, String phone) {
        Map<String, Object> data = new HashMap<>();
        data.put("tel", phone);
        putCommonParams(context, "SignUp", data);
    }

    /**
     * Fills userId itself, using the same empty-string rule as putCommonParams. channel stays ""
     * when the application meta-data is null or has no "ml_channel" key.
     */
    public static void collectChannelInfo(Context context) {
        Map data = new HashMap();
        String userId = AccountManager.getInstance().getId(context);
        data.put("userId", userId == null ? "" : userId);

        String channel = "";
        Bundle metaData = context.getApplicationInfo().metaData;
        if (metaData != null && metaData.containsKey("ml_channel")) {
            channel = metaData.getString("ml_channel", "");
        }
        data.put("channel", channel);
    }

    /**
     * Sends only the first product type. A null or empty list yields "", and ["course", "video"]
     * sends "course".
     */
    public static void reportViewProduct(Context context, String productId, String productName, List<String> productTypes) {
        String productType = "";
        if (productTypes != null) {
            String value = productTypes.size() > 0 ? productTypes.get(0) : productType;
            sendViewProduct(context, productId, productName, value);
        } else {
            sendViewProduct(context, productId, productName, "");
        }
    }

    /**
     * The flags go in as booleans and the rank goes under "seq", with no conversion in
     * putCommonParams.
     */
    public static void reportViewCategory(Context context, String cid, String cname, boolean recommend,
                                          boolean isBanner, int rank) {
        Map<String, Object> data = new HashMap<>();
        data.put("categoryId", cid);
        data.put("categoryName", cname);
        data.put("recommend", recommend);
        data.put("banner", isBanner);
        data.put("seq", rank);
        putCommonParams(context, "ViewProductCategory", data);
    }

    /**
     * productId is already a String here, so String.valueOf in putCommonParams leaves the value
     * unchanged.
     */
    private static void sendViewProduct(Context context, String productId, String productName, String productType) {
        Map<String, Object> data = new HashMap<>();
        data.put("productId", productId);
        data.put("productName", productName);
        data.put("productType", productType);
        putCommonParams(context, "ViewProduct", data);
    }

    /**
     * Per-product payment report under the event name "PayOrderDetail"; the arguments pass
     * straight through to trackPayEvent.
     */
    public static void reportPayOrderDetail(Context context,
                                            String orderId,
                                            int productId,
                                            String productName,
                                            String productType,
                                            long price,
                                            int amount,
                                            long totalAmount,
                                            long preferenceAmount,
                                            String preferenceType,
                                            long realAmount,
                                            int payMethod) {
        trackPayEvent("PayOrderDetail",
                context,
                orderId,
                productId,
                productName,
                productType,
                price,
                amount,
                totalAmount,
                preferenceAmount,
                preferenceType,
                realAmount,
                payMethod);
    }

    /**
     * Same per-product payload as reportPayOrderDetail, tagged "PayProductCategory" instead.
     */
    public static void reportPayProductCategory(Context context,
                                                String orderId,
                                                int productId,
                                                String productName,
                                                String productType,
                                                long price,
                                                int amount,
                                                long totalAmount,
                                                long preferenceAmount,
                                                String preferenceType,
                                                long realAmount,
                                                int payMethod) {
        trackPayEvent("PayProductCategory",
                context,
                orderId,
                productId,
                productName,
                productType,
                price,
                amount,
                totalAmount,
                preferenceAmount,
                preferenceType,
                realAmount,
                payMethod);
    }

}
