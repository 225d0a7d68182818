package resources;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResourceIds; each equals the app's R field.
 */
public final class ResourceIds {
    public static final int activityMemberBalanceDetail = R.layout.activity_member_balance_detail;
    public static final int activityShopMemberBalance = R.layout.activity_shop_member_balance;
    public static final int itemBalanceDetail = R.layout.item_balance_detail_resource_ids;
    public static final int itemRechargeMoney = R.layout.item_recharge_money;
}
