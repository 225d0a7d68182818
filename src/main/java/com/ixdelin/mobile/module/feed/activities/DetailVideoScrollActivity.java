package com.ixdelin.mobile.module.feed.activities;

import android.content.Intent;
import android.os.Bundle;

import app.search.BaseActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.widget.VerticalViewPager;
import com.ixdelin.mobile.module.feed.models.PostDetail;

import java.util.ArrayList;

import app.feed.PostDetailPagerAdapter;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * A feed video post, named by the extra "intent_key_post_id", as a page of a vertical pager
 * (app/feed2/PostVideoFragment: the video with like, favourite, follow, share, delete and comments).
 */
public class DetailVideoScrollActivity extends BaseActivity {
    VerticalViewPager pager;
    private CommentCallback commentCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new VerticalViewPager(this);
        pager.setId(android.R.id.widget_frame);
        setContentView(pager);
        FeedApiClient.getInstance().getPostDetail(getIntent().getStringExtra("intent_key_post_id"), new ApiCallbacks.ApiCallback<PostDetail>() {
            @Override
            public void onSuccess(PostDetail post) {
                setTitle(post.getTitle());
                ArrayList<PostDetail> details = new ArrayList<>();
                details.add(post);
                pager.setAdapter(new PostDetailPagerAdapter(getSupportFragmentManager(), details));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(DetailVideoScrollActivity.this, e);
            }
        });
    }

    /** Opens the post's comments; the callback hears when the reader comes back. */
    public void showCommentDialog(PostDetail post, CommentCallback callback) {
        commentCallback = callback;
        startActivity(new Intent(this, CommentActivity.class).putExtra("intent_key_post_id", post.getObjectId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentCallback != null) {
            commentCallback.onCommentCountChanged();
            commentCallback = null;
        }
    }

    /** Told when the reader comes back from a post's comments, whose count may have changed. */
    public interface OnCommentChangedListener {
        void onCommentCountChanged();
    }

    /** Told when the comments opened from a page may have changed the post's count. */
    public interface CommentCallback {
        void onCommentCountChanged();
    }
}
