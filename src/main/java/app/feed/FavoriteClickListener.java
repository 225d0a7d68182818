/*
 * Handles a tap on a post's favorite button optimistically. It sends a favorite or unfavorite
 * request and at once draws the expected icon and count, while the PostDetail model stays
 * untouched until FavoriteCallback applies or reverts the change. Taps are dropped when the user
 * is not logged in or while any favorite request from the same adapter is pending.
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

class FavoriteClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (!adapter.checkLoggedIn()) {
            return;
        }
        if (adapter.mFavoritePending) {
            return;
        }
        FavoriteCallback callback = new FavoriteCallback(this);
        if (post.isFavorite()) {
            FeedApiClient.getInstance().unfavoritePost(post.getObjectId(), callback);
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(adapter.context, ColorRes.inactive));
            holder.favoriteIcon.setImageResource(DrawableIds.favoriteNormal);
            // Unfavoriting at a count of 1 or less leaves zero, so the empty-count text is shown;
            // e.g. a count of 5 shows 4, and a count of 1 shows the empty text.
            if (post.getFavoriteCount() > 1) {
                holder.favoriteCount.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount() - 1));
            } else {
                holder.favoriteCount.setText(ResString.favoriteEmpty);
            }
        } else {
            FeedApiClient.getInstance().favoritePost(post.getObjectId(), callback);
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(adapter.context, ColorRes.accent));
            holder.favoriteIcon.setImageResource(DrawableIds.favoriteChecked);
            holder.favoriteCount.setText(PriceSpanUtils.formatTenThousand(post.getFavoriteCount() + 1));
        }
        // This flag belongs to the adapter, so it blocks favorite taps on every row until
        // FavoriteCallback clears it.
        adapter.mFavoritePending = true;
    }

    final PostDetail post;
    final PostDetailAdapter2.PostViewHolder holder;
    final PostDetailAdapter2 adapter;

    FavoriteClickListener(PostDetailAdapter2 postDetailAdapter2, PostDetail post, PostDetailAdapter2.PostViewHolder holder) {
        this.adapter = postDetailAdapter2;
        this.post = post;
        this.holder = holder;
    }
}
