/*
 * Completes a reply's like toggle that LikeClickListener started after swapping the icon. On
 * success it flips the reply's like flag and count and updates the button text. On failure it
 * shows a toast and sets the icon back to match the unchanged flag.
 */
package app.feed;

import app.resources.ids.DrawableIds;
import app.resources.ids.ResString;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import okhttp3.ResponseBody;

class LikeCallback implements ApiCallback<ResponseBody> {
    final LikeClickListener likeClickListener;

    @Override
    public void onSuccess(ResponseBody res) {
        // isLike is read before it changes, so the branch follows the state at click time; for
        // example, liked with 4 becomes unliked with 3 and shows the unliked label.
        if (likeClickListener.reply.isLike()) {
            likeClickListener.reply.setLike(false);
            likeClickListener.reply.setLikeCount(likeClickListener.reply.getLikeCount() - 1);
            likeClickListener.holder.likeButton.setText(ResString.unlikedLabel);
        } else {
            likeClickListener.reply.setLike(true);
            likeClickListener.reply.setLikeCount(likeClickListener.reply.getLikeCount() + 1);
            likeClickListener.holder.likeButton.setText(String.valueOf(likeClickListener.reply.getLikeCount()));
        }
    }

    @Override
    public void onFail(Throwable error) {
        MessageUtil.showToastRes(likeClickListener.adapter.context, ResString.operationFailed);
        // Restore the icon that matches the unchanged like state
        if (likeClickListener.reply.isLike()) {
            likeClickListener.holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
        } else {
            likeClickListener.holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
        }
    }

    LikeCallback(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }
}
