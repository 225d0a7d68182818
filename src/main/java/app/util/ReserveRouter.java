/*
 * Starts the reserve detail screen through an implicit intent whose data URI uses the
 * R.string.app_id scheme. startReserve builds the intent with the shared goto action, the reserve
 * id under "id", and optional mallId and reserveItem extras. startReserveWithMall delegates to it
 * with no item, while startReserveDetail takes an intent built by the caller and only sets its
 * data.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixdelin.mobile.module.common.R;

public class ReserveRouter {

    /**
     * The caller's intent keeps its own action and extras, and only its data URI is overwritten
     * before the activity starts.
     */
    public static void startReserveDetail(Context context, Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("mallId"))) {
            intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.reserve.detail"));
        } else {
            intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.reserve.detail"));
        }
        context.startActivity(intent);
    }

    public static void startReserve(Context context, String reserveId, @Nullable String mallId, @Nullable String reserveItem) {
        Intent intent = new Intent();
        intent.setAction("ixdelin.action.goto");
        if (!TextUtils.isEmpty(mallId)) {
            intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.reserve.detail"));
            intent.putExtra("mallId", mallId);
        } else {
            intent.setData(Uri.parse(context.getString(R.string.app_id) + "://module.reserve.detail"));
        }
        // An empty or null reserveItem adds no extra, so the target sees the key as absent.
        if (!TextUtils.isEmpty(reserveItem)) {
            intent.putExtra("reserveItem", reserveItem);
        }
        intent.putExtra("id", reserveId);
        context.startActivity(intent);
    }

    public static void startReserveWithMall(Context context, String reserveId, String mallId) {
        startReserve(context, reserveId, mallId, null);
    }
}
