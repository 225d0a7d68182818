/*
 * Starts share-related screens. Product detail opens by id, either through a routed intent or by
 * delegating to UrlRouter, and the circle send screen opens with the shared data. startCircleSend
 * first asks AccountManager whether a login is needed. If so, the user confirms through a dialog
 * before the send screen is started, the login flow begins and the current activity finishes.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.R;

public class ShareNavigator {

    /**
     * 跳转到商品详情
     */
    public static void startProductDetail(Context activity, String productId){
        Intent intent = new Intent();
        intent.setData(Uri.parse(activity.getString(R.string.app_id) + "://module.product.detail"));
        intent.setAction("ixdelin.action.goto");
        intent.putExtra("id", productId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到圈子发送页面，需要登录时先弹出提示框
     */
    public static void startCircleSend(final Activity activity, final String shareDate) {
        // Declining the dialog leaves the current activity open and starts nothing.
        if (AccountManager.getInstance().needLogin(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.share_dialog_message))
                    .setPositiveButton(activity.getString(R.string.share_dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(activity.getString(R.string.app_id) + "://module.circle.send"));
                            intent.setAction("ixdelin.action.goto");
                            intent.putExtra("intent_key_send_share_date", shareDate);
                            // The send screen is started before the login flow. In both branches
                            // the current activity finishes last.
                            activity.startActivity(intent);
                            LoginNavigator.loginWithVisitorCheck(activity);
                            activity.finish();
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.share_dialog_negative), null)
                    .create()
                    .show();
        } else {
            Intent intent = new Intent();
            intent.setData(Uri.parse(activity.getString(R.string.app_id) + "://module.circle.send"));
            intent.setAction("ixdelin.action.goto");
            intent.putExtra("intent_key_send_share_date", shareDate);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public static void openProductDetail(Context context, String productId) {
        // Unlike startProductDetail, this leaves the routing to UrlRouter. ProductLinkSpan calls
        // it for links that contain "mall/product".
        UrlRouter.openProductById(context, productId);
    }
}
