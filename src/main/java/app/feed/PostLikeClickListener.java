/*
 * Works with PostLikeCallback. The listener holds the post, its view holder and the adapter, and
 * the callback reads them back through its listener field to update the model and redraw. The
 * adapter's likePending flag is the state they share: it is set here after sending and cleared on
 * both callback paths.
 */
package app.feed;

import android.view.View;

import app.resources.ids.ColorRes;
import app.resources.ids.DrawableIds;
import app.resources.ids.ResString;
import com.ixdelin.mobile.module.feed.models.PostDetail;
import androidx.core.content.ContextCompat;
import feed.api.FeedApiClient;
import app.util.PriceSpanUtils;

/**
 * Optimistic like toggle: the icon and count change at once and the request is sent. The model
 * stays unchanged until PostLikeCallback runs. Taps are ignored without login or while any like
 * request in the adapter is pending.
 */
class PostLikeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (!adapter.checkLoggedIn()) {
            return;
        }
        if (adapter.likePending) {
            return;
        }
        PostLikeCallback callback = new PostLikeCallback(this);
        if (post.isLike()) {
            FeedApiClient.getInstance().unlikePost(post.getObjectId(), callback);
            holder.likeIcon.setColorFilter(ContextCompat.getColor(adapter.context, ColorRes.inactive));
            holder.likeIcon.setImageResource(DrawableIds.likeNormal);
            // Unliking a post with one like or fewer leaves zero, so the empty-like text is shown;
            // e.g. 3 likes shows 2, and 1 like shows the empty text.
            if (post.getLikeCount() > 1) {
                holder.likeCount.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount() - 1));
            } else {
                holder.likeCount.setText(ResString.likeEmpty);
            }
        } else {
            FeedApiClient.getInstance().likePost(post.getObjectId(), callback);
            holder.likeIcon.setColorFilter(ContextCompat.getColor(adapter.context, ColorRes.accent));
            holder.likeIcon.setImageResource(DrawableIds.likeChecked);
            // Liking shows the count plus one at once, e.g. 0 likes becomes 1, before the server
            // answers.
            holder.likeCount.setText(PriceSpanUtils.formatTenThousand(post.getLikeCount() + 1));
        }
        // Set only after a request has gone out, so the early returns above leave the flag
        // unchanged.
        adapter.likePending = true;
    }

    final PostDetail post;
    final PostDetailAdapter2.PostViewHolder holder;
    final PostDetailAdapter2 adapter;

    PostLikeClickListener(PostDetailAdapter2 postDetailAdapter2, PostDetail post, PostDetailAdapter2.PostViewHolder holder) {
        this.adapter = postDetailAdapter2;
        this.post = post;
        this.holder = holder;
    }
}
