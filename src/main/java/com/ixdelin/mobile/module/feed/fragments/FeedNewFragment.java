/*
 * Hosts a vertical pager whose page count and pages come straight from the posts list, so the list
 * must change before the pager's adapter is notified. With a post id argument it loads just that
 * one post; without one it asks for 15 post details from offset 0. Each page is a detail fragment
 * holding a reference back to this fragment. When a page asks for comments, its listener is stored
 * and the comment screen is started; on the next resume the listener is told the count changed and
 * is then dropped.
 */
package com.ixdelin.mobile.module.feed.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.widget.VerticalViewPager;
import com.ixdelin.mobile.module.feed.activities.CommentActivity;
import com.ixdelin.mobile.module.feed.activities.DetailVideoScrollActivity;
import com.ixdelin.mobile.module.feed.models.PostDetail;

import java.util.ArrayList;

import app.base3.BaseFragment;
import app.feed2.PostDetailFragment;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * The new video feed: video posts as full pages (PostDetailFragment) in a vertical pager. The feed
 * tab when is_agency is set (the module then names this class); the new video page
 * (FeedNewVideoActivity) shows the post of "intent_key_post_id". Its pages open a post's comments
 * through openComments and hear back when the reader returns.
 */
public class FeedNewFragment extends BaseFragment {
    /**
     * Backs the pager adapter and is only ever added to here, never cleared.
     */
    final ArrayList<PostDetail> posts = new ArrayList<>();
    VerticalViewPager pager;
    /**
     * Set by openComments and consumed once in onResume; at most one listener is pending, and a
     * second call replaces the first.
     */
    private DetailVideoScrollActivity.OnCommentChangedListener commentListener;

    /**
     * Pass null for the list of posts; a given id is stored under the same key the comment screen
     * later receives.
     */
    public static FeedNewFragment newInstance(String postId) {
        Bundle args = new Bundle();
        args.putString("intent_key_post_id", postId);
        FeedNewFragment fragment = new FeedNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new VerticalViewPager(getActivity());
        // The pager needs a view id to serve as the container of the page fragments the adapter
        // adds.
        pager.setId(android.R.id.tabcontent);
        // The state adapter keeps only nearby page fragments alive and saves the state of the
        // others, which fits a long list of full-page posts.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PostDetailFragment.newInstance(posts.get(position), FeedNewFragment.this);
            }

            @Override
            public int getCount() {
                return posts.size();
            }
        });
        // A fragment with no arguments at all is treated like one with a null id.
        String postId = getArguments() == null ? null : getArguments().getString("intent_key_post_id");
        if (postId != null) {
            FeedApiClient.getInstance().getPostDetail(postId, new ApiCallbacks.ApiCallback<PostDetail>() {
                @Override
                public void onSuccess(PostDetail post) {
                    // The single post becomes page 0.
                    posts.add(post);
                    pager.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(getActivity(), e);
                }
            });
        } else {
            // Asks for 15 items from offset 0 with an empty subject id and the other arguments
            // left at 0 or null.
            FeedApiClient.getInstance().getPostDetailsBySubject("", 0, null, null, 0, 15, new ApiCallbacks.ApiCallback<MaxResponse<PostDetail>>() {
                @Override
                public void onSuccess(MaxResponse<PostDetail> response) {
                    // A null page leaves the list unchanged, but the adapter is still notified.
                    if (response != null && response.getResults() != null) {
                        posts.addAll(response.getResults());
                    }
                    pager.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(getActivity(), e);
                }
            });
        }
        return pager;
    }

    public void openComments(PostDetail post, DetailVideoScrollActivity.OnCommentChangedListener listener) {
        commentListener = listener;
        // The comment screen gets the post's object id under the same key this fragment's own
        // argument uses.
        startActivity(new Intent(getActivity(), CommentActivity.class).putExtra("intent_key_post_id", post.getObjectId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any return to this fragment after openComments counts as coming back, whether or not a
        // comment was added; clearing the listener makes it fire only once.
        if (commentListener != null) {
            commentListener.onCommentCountChanged();
            commentListener = null;
        }
    }
}
