/*
 * Fetches one post by id, shows it as the single row of a list and sets the screen title from it.
 * A row's click builds share content from the post at that position, with a page address ending in
 * /feed/detail/ and the post id.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;

import app.search.BaseActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.feed.models.PostDetail;

import java.util.ArrayList;

import app.feed.PostDetailAdapter2;
import app.util.MessageUtil;
import app.util.ShareHelper;
import feed.api.FeedApiClient;

/**
 * A feed picture post, named by the extra "intent_key_post_id", as the post detail list shows it:
 * pictures, text, like, comments, favourite, share, follow and the author's delete.
 */
public class DetailPicScrollActivity extends BaseActivity implements PostDetailAdapter2.OnPostClickListener {
    /**
     * Shared with the adapter; a successful fetch adds the one post and notifies.
     */
    final ArrayList<PostDetail> posts = new ArrayList<>();
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PostDetailAdapter2(this, posts, this));
        setContentView(list);
        FeedApiClient.getInstance().getPostDetail(getIntent().getStringExtra("intent_key_post_id"), new ApiCallbacks.ApiCallback<PostDetail>() {
            @Override
            public void onSuccess(PostDetail post) {
                // The title is set only once the fetch succeeds.
                setTitle(post.getTitle());
                posts.add(post);
                list.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                // A failed fetch leaves the list empty and shows an error.
                MessageUtil.showErrorToast(DetailPicScrollActivity.this, e);
            }
        });
    }

    /** The share label shares the post's page. */
    @Override
    public void onPostClick(String postId, String userId, String topicId, int position) {
        // The position indexes posts, so it must be a row of this list; postId is used only in the
        // address.
        PostDetail post = posts.get(position);
        ShareHelper.shareWithDomain(this, new ShareContent.Builder().title(post.getTitle()).desc(post.getContent())
                .shareUrl(ShareHelper.getDefaultShareUrl(this) + "/feed/detail/" + postId).circleShare(false)
                .miniProgramPath("").copyToShare(true).build());
    }
}
