/*
 * Finishes a follow toggle sent by FollowClickListener. Success only flips the post's follow flag,
 * because the button already shows the new state. Failure shows a toast and redraws the button
 * from the model, which still holds the old state, so the tap's change is undone.
 */
package app.feed;

import app.util.MessageUtil;

import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.ResString;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import okhttp3.ResponseBody;

class FollowCallback implements ApiCallbacks.ApiCallback<ResponseBody> {
    @Override
    public void onSuccess(ResponseBody content) {
        if (listener.post.isFollow()) {
            listener.post.setFollow(false);
        } else {
            listener.post.setFollow(true);
        }
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showToastRes(listener.adapter.context, ResString.followFailed);
        // The model is not flipped on failure, so isFollow still reports the state from before the
        // tap.
        if (listener.post.isFollow()) {
            listener.holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
            listener.holder.followButton.setText(ResString.followed);
            listener.holder.followButton.setTextColor(listener.adapter.context.getResources().getColor(ColorRes.inactive));
        } else {
            listener.holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
            listener.holder.followButton.setText(ResString.follow);
            listener.holder.followButton.setTextColor(listener.adapter.context.getResources().getColor(ColorRes.followText));
        }
    }

    final FollowClickListener listener;

    FollowCallback(FollowClickListener listener) {
        this.listener = listener;
    }
}
