/*
 * Opens a forum board's detail screen once following it succeeds. It reuses the context, intent
 * and path segments held by the route callback behind the dialog listener. On failure it shows the
 * board-join failure toast.
 */
package app.util;

import android.net.Uri;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class BoardDetailCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final BoardJoinDialogListener joinListener;

    BoardDetailCallback(BoardJoinDialogListener joinListener) {
        this.joinListener = joinListener;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        joinListener.boardCallback.intent.setData(Uri.parse(
                joinListener.boardCallback.context.getString(CommonStringRes.app_id).concat("://module.forum.board.detail")));
        // Index 2 of the stripped segments is the same board id that was just followed.
        joinListener.boardCallback.intent.putExtra(
                "intent_key_board_id", (String) joinListener.boardCallback.segments.get(2));
        joinListener.boardCallback.context.startActivity(
                joinListener.boardCallback.intent);
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showToastRes(joinListener.boardCallback.context, CommonStringRes.board_join_failed);
    }
}
