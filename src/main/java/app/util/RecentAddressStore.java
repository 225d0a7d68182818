/*
 * Remembers the most recently used delivery address ID and, for each address, the last chosen
 * delivery point. The two are kept in separate preference stores through PrefsUtil's putString2
 * and getString2.
 */
package app.util;

import android.content.Context;

/**
 * 保存最近使用的收货地址 ID 及配送点。
 */
public class RecentAddressStore {
    private static final String SP_NAME = "recently_address_id";		//历史保存数据的SP节点名
    private static final String ADDRESS_ID = "address_id";				//存储常用收货地址App端数据id

    public static void saveRecentAddressId(Context context, String addressId) {
        PrefsUtil.putString2(context, SP_NAME, ADDRESS_ID, addressId);
    }

    public static String getRecentAddressId(Context context) {
        // Null is passed as the fallback for when no ID has been saved yet.
        return PrefsUtil.getString2(context, SP_NAME, ADDRESS_ID, null);
    }

    private static final String SP_DELIVERY_POINT_NAME = "recent_delivery_point";
    /**
     * Keys are built from the address ID, optionally followed by a sub-area ID. For example,
     * address 42 gives delivery_42, and address 42 with sub-area 7 gives delivery_42_7.
     * String.format writes a null argument as the text null.
     */
    private static final String DELIVERY_POINT_FORMAT = "delivery_%s";
    private static final String DELIVERY_POINT_FORMAT_WITH_SUB = "delivery_%s_%s";
    public static String getRecentDeliveryPoint(Context context, String addressId) {
        return PrefsUtil.getString2(context, SP_DELIVERY_POINT_NAME, String.format(DELIVERY_POINT_FORMAT, addressId), null);
    }
    public static String getRecentDeliveryPointWithSub(Context context, String addressId, String subAreaId) {
        return PrefsUtil.getString2(context, SP_DELIVERY_POINT_NAME, String.format(DELIVERY_POINT_FORMAT_WITH_SUB, addressId, subAreaId), null);
    }
    public static void saveRecentDeliveryPoint(Context context, String addressId, String deliveryPoint) {
        PrefsUtil.putString2(context, SP_DELIVERY_POINT_NAME, String.format(DELIVERY_POINT_FORMAT, addressId), deliveryPoint);
    }
    public static void saveRecentDeliveryPointWithSub(Context context, String addressId, String subAreaId, String deliveryPoint) {
        PrefsUtil.putString2(context, SP_DELIVERY_POINT_NAME, String.format(DELIVERY_POINT_FORMAT_WITH_SUB, addressId, subAreaId), deliveryPoint);
    }
}
