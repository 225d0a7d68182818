package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.feed.models.PostDetail;

import feed.api.FeedApiClient;

/**
 * A feed post, named by the extra "intent_key_post_id": its title and text as the server gives them.
 */
public class DetailVideoScrollActivity extends AppCompatActivity {
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        FeedApiClient.getInstance().getPostDetail(getIntent().getStringExtra("intent_key_post_id"), new ApiCallbacks.ApiCallback<PostDetail>() {
            @Override
            public void onSuccess(PostDetail post) {
                setTitle(post.getTitle());
                textView.setText(post.getContent());
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /** Told when the reader comes back from a post's comments, whose count may have changed. */
    public interface OnCommentChangedListener {
        void onCommentCountChanged();
    }
}
