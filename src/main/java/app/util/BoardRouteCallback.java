/*
 * Decides what opening a forum board link does once the board info response arrives. Three flags
 * from the JSON body are combined with whether the account has a user id. The result sends the
 * user to login, shows a dialog offering to follow the board, or opens the board detail screen
 * directly. The context, intent and segment list are kept as fields so the dialog listener and its
 * follow callback can later reach the same intent and board id.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class BoardRouteCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final Context context;
    final Intent intent;
    /**
     * Path segments with the routing prefix already removed; index 2 holds the board id that was
     * passed to getBoardInfo.
     */
    final List segments;

    BoardRouteCallback(Context context, Intent intent, List segments) {
        this.context = context;
        this.intent = intent;
        this.segments = segments;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        try {
            // Flags absent from the body read as false through optBoolean; a body that is not JSON
            // throws and ends in the error toast below.
            JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
            boolean in = jsonObject.optBoolean("isNotRegisterInBoard");
            boolean isAttentionIn = jsonObject.optBoolean("isAttentionIn");
            boolean isAttentionBoard = jsonObject.optBoolean("isAttentionBoard");
            // With a user id: prompt to follow when isAttentionIn is set and isAttentionBoard is
            // not, otherwise open the detail. Without one: open the detail only when
            // isNotRegisterInBoard is true and isAttentionIn is false, otherwise go to login.
            if (in || !TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
                if (!TextUtils.isEmpty(AccountManager.getInstance().getId(context))) {
                    if (isAttentionIn && !isAttentionBoard) {
                        // Ask the user to confirm following the board first
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(null)
                                .setMessage(CommonStringRes.board_attention_message)
                                .setPositiveButton(CommonStringRes.board_attention_confirm, new BoardJoinDialogListener(this))
                                .setNegativeButton(CommonStringRes.board_attention_cancel, null)
                                .show();
                    } else {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.forum.board.detail")));
                        intent.putExtra("intent_key_board_id", (String) segments.get(2));
                        context.startActivity(intent);
                    }
                } else {
                    if (!isAttentionIn && in) {
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_id).concat("://module.forum.board.detail")));
                        intent.putExtra("intent_key_board_id", (String) segments.get(2));
                        context.startActivity(intent);
                    } else {
                        LoginNavigator.loginWithVisitorCheck(context);
                    }
                }

            } else {
                LoginNavigator.loginWithVisitorCheck(context);
            }

        } catch (Exception e) {
            MessageUtil.showErrorToast(context, e);
        }
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showErrorToast(context, error);
    }
}
