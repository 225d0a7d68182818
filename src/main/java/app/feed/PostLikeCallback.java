package app.feed;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

/**
 * Settles a post's like toggle. On success the model's like flag and count flip to match what the tap drew. On failure,
 * redrawing from the unchanged model undoes the tap's display. Both paths clear likePending.
 */
class PostLikeCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    @Override
    public void onSuccess(ResponseBody content) {
        if (listener.post.isLike()) {
            listener.post.setLike(false);
            listener.post.setLikeCount(listener.post.getLikeCount() - 1);
        } else {
            listener.post.setLike(true);
            listener.post.setLikeCount(listener.post.getLikeCount() + 1);
        }
        listener.adapter.updateLikeView(listener.post, listener.holder);
        listener.adapter.likePending = false;
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showErrorToast(listener.adapter.context, error);
        listener.adapter.updateLikeView(listener.post, listener.holder);
        listener.adapter.likePending = false;
    }

    final PostLikeClickListener listener;

    PostLikeCallback(PostLikeClickListener listener) {
        this.listener = listener;
    }
}
