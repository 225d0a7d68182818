package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;

import java.util.ArrayList;

import app.feed.PostAdapter2;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * A member's feed home, named by the extra "user_id" (a number from the feed's rows, or text from
 * a link): their newest posts in two columns.
 */
public class UserHomeActivity extends AppCompatActivity {
    final ArrayList<Post> posts = new ArrayList<>();
    PostAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PostAdapter2(this, posts);
        list.setAdapter(adapter);
        setContentView(list);
        String userId = String.valueOf(getIntent().getExtras().get("user_id"));
        FeedApiClient.getInstance().getUserPosts(userId, 0, 15, "-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> response) {
                posts.clear();
                posts.addAll(response.getResults());
                if (!posts.isEmpty()) {
                    setTitle(posts.get(0).getAuthorName());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(UserHomeActivity.this, e);
            }
        });
    }
}
