/*
 * Handles the server's answer to deleting a top-level comment. On success it removes that comment
 * from the CommentAdapter's list and notifies that row; on failure it shows an error toast. It
 * reaches the adapter and comment through the DeleteConfirmListener and DeleteClickListener that
 * created it.
 */
package app.feed;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import okhttp3.ResponseBody;

class CommentDeleteCallback implements ApiCallback<ResponseBody> {
    final DeleteConfirmListener confirmListener;

    @Override
    public void onSuccess(ResponseBody res) {
        // Looks up the comment's current index in the list, then removes and notifies
        // the row at that index.
        int index = confirmListener.clickListener.adapter.comments.indexOf(confirmListener.clickListener.comment);
        // indexOf returns -1 when the comment is no longer in the list, and then nothing changes.
        if (index >= 0) {
            confirmListener.clickListener.adapter.comments.remove(index);
            confirmListener.clickListener.adapter.notifyItemRemoved(index);
        }
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showErrorToast(confirmListener.clickListener.adapter.context, error);
    }

    CommentDeleteCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
