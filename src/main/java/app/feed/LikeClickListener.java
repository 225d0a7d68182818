/*
 * Click handler for a reply's like button, created on each bind by ReplyAdapter with that reply
 * and its row holder. It needs a logged-in account, switches the icon at once and sends like or
 * unlike according to the reply's current flag. The model change is left to LikeCallback.
 */
package app.feed;

import app.resources.ids.DrawableIds;
import app.util.AccountManager;
import app.util.LoginNavigator;

import android.text.TextUtils;
import android.view.View;

import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.feed.models.Comment;

import feed.api.FeedApiClient;

import okhttp3.ResponseBody;

class LikeClickListener implements View.OnClickListener {
    final ReplyAdapter adapter;

    final Comment reply;

    final ReplyAdapter.ReplyViewHolder holder;

    @Override
    public void onClick(View v) {
        // With no account id it opens the login flow and sends nothing, so the icon stays as it
        // is.
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(adapter.context))) {
            LoginNavigator.loginWithVisitorCheck(adapter.context);
            return;
        }
        ApiCallback<ResponseBody> callback = new LikeCallback(this);
        // Switch the icon right away, before the request completes
        if (reply.isLike()) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.unlikedIcon, 0, 0, 0);
            // The request follows the unchanged flag: a liked reply sends unlike, otherwise like.
            FeedApiClient.getInstance().unlikeComment(reply.getObjectId(), callback);
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.likedIcon, 0, 0, 0);
            FeedApiClient.getInstance().likeComment(reply.getObjectId(), callback);
        }
    }

    LikeClickListener(ReplyAdapter adapter, Comment reply, ReplyAdapter.ReplyViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }
}
