package com.ixdelin.mobile.module.feed.fragments;

import android.content.Intent;

import com.ixdelin.mobile.module.feed.activities.CommentActivity;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.models.PostDetail;

import app.feed2.FeedTabsFragment;

/**
 * The feed tab: the feed's tabs (latest, recommended, subjects). Post pages shown in it open a
 * post's comments through openComments and hear back when the reader returns.
 */
public class FeedNewFragment extends FeedTabsFragment {
    private DetailVideoScrollActivity.OnCommentChangedListener commentListener;

    public void openComments(PostDetail post, DetailVideoScrollActivity.OnCommentChangedListener listener) {
        commentListener = listener;
        startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("intent_key_post_id", post.getObjectId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentListener != null) {
            commentListener.onCommentCountChanged();
            commentListener = null;
        }
    }
}
