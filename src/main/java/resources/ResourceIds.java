package resources;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResourceIds; each equals the app's R field.
 */
public final class ResourceIds {
    public static final int activityMemberBalanceDetail = R.layout.activity_member_balance_detail;
    public static final int activityShopMemberBalance = R.id.activityShopMemberBalance;
    public static final int itemBalanceDetail = R.id.itemBalanceDetail;
    public static final int itemRechargeMoney = R.id.itemRechargeMoney;
}
