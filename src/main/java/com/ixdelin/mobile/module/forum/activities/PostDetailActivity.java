package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.forum.models.Post;

import forum.ForumRepository;

/**
 * A forum post, named by the extra "postId": its title and text as the server gives them.
 */
public class PostDetailActivity extends AppCompatActivity {
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
        ForumRepository.getInstance().getPostById(getIntent().getStringExtra("postId"), new ApiCallbacks.ApiCallback<Post>() {
            @Override
            public void onSuccess(Post post) {
                setTitle(post.getTitle());
                textView.setText(post.getContent());
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }
}
