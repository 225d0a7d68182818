/*
 * Completes a favorite toggle started by FavoriteClickListener. On success the post model's
 * favorite flag and count flip to match what the tap already drew. On failure a toast is shown and
 * the view is redrawn from the unchanged model, which undoes the tap's display. Both paths clear
 * the adapter's shared pending flag so the next favorite tap is accepted.
 */
package app.feed;

import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class FavoriteCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    @Override
    public void onSuccess(ResponseBody content) {
        if (listener.post.isFavorite()) {
            listener.post.setFavorite(false);
            listener.post.setFavoriteCount(listener.post.getFavoriteCount() - 1);
        } else {
            listener.post.setFavorite(true);
            listener.post.setFavoriteCount(listener.post.getFavoriteCount() + 1);
        }
        listener.adapter.updateFavoriteView(listener.post, listener.holder);
        listener.adapter.mFavoritePending = false;
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showErrorToast(listener.adapter.context, error);
        listener.adapter.updateFavoriteView(listener.post, listener.holder);
        listener.adapter.mFavoritePending = false;
    }

    final FavoriteClickListener listener;

    FavoriteCallback(FavoriteClickListener listener) {
        this.listener = listener;
    }
}
