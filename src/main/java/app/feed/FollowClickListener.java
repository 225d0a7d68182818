/*
 * Toggles following a post's author. After a login check it redraws the follow button for the
 * opposite state and sends a follow or unfollow request for the author id, converted to a string.
 * FollowCallback then updates the model or restores the button.
 */
package app.feed;

import android.view.View;

import app.resources.ids.BackgroundRes;
import app.resources.ids.ColorRes;
import app.resources.ids.ResString;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import feed.api.FeedApiClient;

class FollowClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (!adapter.checkLoggedIn()) {
            return;
        }
        FollowCallback callback = new FollowCallback(this);
        // The action is chosen from the follow flag as last stored in the model; that flag changes
        // only when FollowCallback reports success.
        if (post.isFollow()) {
            holder.followButton.setBackgroundResource(BackgroundRes.followBackground);
            holder.followButton.setText(ResString.follow);
            holder.followButton.setTextColor(adapter.context.getResources().getColor(ColorRes.followText));
            FeedApiClient.getInstance().unfollow(String.valueOf(post.getAuthorId()), callback);
        } else {
            holder.followButton.setBackgroundResource(BackgroundRes.followedBackground);
            holder.followButton.setText(ResString.followed);
            holder.followButton.setTextColor(adapter.context.getResources().getColor(ColorRes.inactive));
            FeedApiClient.getInstance().followUser(String.valueOf(post.getAuthorId()), callback);
        }
    }

    final PostDetail post;
    final PostDetailAdapter2.PostViewHolder holder;
    final PostDetailAdapter2 adapter;

    FollowClickListener(PostDetailAdapter2 postDetailAdapter2, PostDetail post, PostDetailAdapter2.PostViewHolder holder) {
        this.adapter = postDetailAdapter2;
        this.post = post;
        this.holder = holder;
    }
}
