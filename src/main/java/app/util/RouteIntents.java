/*
 * Every method is a stateless factory: it creates a fresh Intent, sets one route URI and the goto
 * action, adds that screen's extras and returns it. Screens share extra keys. "id" is used for the
 * shop and product screens, "serialNum" plus a localized title for both serial pages, and
 * "intent_key_code" for the prepaid card and redeem screens.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdelin.mobile.module.common.R;

/**
 * Builds intents that are routed by a "<app_id>://module..." data URI plus the shared
 * "ixdelin.action.goto" action. The scheme is read from R.string.app_id, so each app build gets its
 * own routes. Callers start the returned intent themselves.
 */
public class RouteIntents {

    /**
     * 跳转到商店
     */
    public static Intent shopIntent(Context context, String id) {
        // A new Intent is created per call, so callers may add flags or extras without affecting
        // other callers.
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.business.shop"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 跳转到商家序列号页面
     */
    public static Intent businessSerialIntent(Context context, String serialNum) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.business.serial"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("serialNum", serialNum);
        // The title is the shared R.string.serial_title text, the same as on the product serial
        // page.
        intent.putExtra("title", context.getString(R.string.serial_title));
        return intent;
    }

    /**
     * 跳转到指定商城的支持模块
     */
    public static Intent supportMallIntent(Context context, String id) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.support.main"));
        intent.setAction("ixdelin.action.goto");
        // This uses the same route as supportMainIntent and differs from it only by the mallId
        // extra.
        intent.putExtra("mallId", id);
        return intent;
    }

    /**
     * 跳转到购物卡
     */
    public static Intent prepaidCardIntent(Context context, String code) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.account.prepaycardcode"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("intent_key_code", code);
        return intent;
    }

    /**
     * 跳转到商品
     */
    public static Intent productIntent(Context context, String id) {
        Intent intent = new Intent();
        // This builds the same intent that ShareNavigator.startProductDetail builds and starts
        // directly.
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.product.detail"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 跳转到商品序列号页面
     */
    public static Intent productSerialIntent(Context context, String serialNum) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.product.serial"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("serialNum", serialNum);
        intent.putExtra("title", context.getString(R.string.serial_title));
        return intent;
    }

    /**
     * 跳转到兑换页面
     */
    public static Intent redeemIntent(Context context, String code) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://app.redeem"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("intent_key_code", code);
        // Alongside the code, this adds intent_key_type with the fixed value 1. The route sits
        // under "app.redeem" rather than a module path.
        intent.putExtra("intent_key_type", 1);
        return intent;
    }

    /**
     * 跳转到支持模块的主列表
     */
    public static Intent supportMainIntent(Context context) {
        Intent intent = new Intent();
        // No extras are added, so the screen receives only the route URI and the action.
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.support.main"));
        intent.setAction("ixdelin.action.goto");
        return intent;
    }

    /**
     * 跳转到优惠券列表
     */
    public static Intent voucherIntent(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.account.voucher"));
        intent.setAction("ixdelin.action.goto");
        return intent;
    }
}
