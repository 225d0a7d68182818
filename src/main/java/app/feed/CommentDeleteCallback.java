package app.feed;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import okhttp3.ResponseBody;

class CommentDeleteCallback implements ApiCallback<ResponseBody> {
    final DeleteConfirmListener confirmListener;

    @Override
    public void onSuccess(ResponseBody res) {
        // Removes by object rather than index, then notifies the row at the position captured when
        // the row was bound.
        confirmListener.clickListener.adapter.comments.remove(confirmListener.clickListener.comment);
        confirmListener.clickListener.adapter.notifyItemRemoved(confirmListener.clickListener.position);
    }

    @Override
    public void onFail(Throwable error) {
        // On failure the list is left unchanged and the error is shown.
        MessageUtil.showErrorToast(confirmListener.clickListener.adapter.context, error);
    }

    CommentDeleteCallback(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
