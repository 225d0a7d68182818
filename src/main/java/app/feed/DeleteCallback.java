package app.feed;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class DeleteCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    final ConfirmDeleteListener owner;

    DeleteCallback(ConfirmDeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        // The comment object is removed from the post's list, and every row is rebound, so no
        // position captured at bind time is used.
        owner.owner.adapter.post.getComments().remove(owner.owner.comment);
        owner.owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(Throwable e) {
        // On failure the list is left unchanged and only an error toast is shown.
        MessageUtil.showErrorToast(owner.owner.adapter.context, e);
    }
}
