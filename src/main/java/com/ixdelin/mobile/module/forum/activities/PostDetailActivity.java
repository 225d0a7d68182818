/*
 * Shows a forum post by id and lets the reader reply, delete, vote and like. onCreate builds the
 * views in code, with the post text, vote options, vote button and like button as the ListView
 * header. It then starts loadPost and loadReplies without waiting on either, and each result is
 * handled in its own callback. Every action goes through ForumRepository and, on success,
 * refreshes what it changed: a vote reloads the post, a reply or delete reloads the replies, and a
 * like updates the counter locally. Failures go to MessageUtil.showErrorToast.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Post;
import com.ixdelin.mobile.module.forum.models.Reply;
import com.ixdelin.mobile.module.forum.models.ReplyPostBody;
import com.ixdelin.mobile.module.forum.models.ReplyResponse;

import java.util.ArrayList;

import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.ReplyListAdapter;
import forum.adapter.VoteOptionAdapter;
import listener.ReplyActionListener;
import okhttp3.ResponseBody;

/**
 * A forum post, named by the extra "postId": its title and text above its replies by storey, and a
 * box that answers the post, or the reply whose answer button was tapped. Own replies and storeys
 * can be deleted. A vote post lists its options to pick and vote on; any post can be liked.
 */
public class PostDetailActivity extends AppCompatActivity implements ReplyActionListener {
    /**
     * Owned by this activity and shared with ReplyListAdapter, so every refresh mutates it in
     * place and then notifies the adapter; the positions given to the ReplyActionListener methods
     * index into it.
     */
    final ArrayList<Reply> replies = new ArrayList<>();
    ReplyListAdapter adapter;
    TextView textView;
    EditText input;
    String postId;
    Reply answered;
    Post post;
    RecyclerView options;
    VoteOptionAdapter voteAdapter;
    Button vote;
    Button like;
    /**
     * Starts false on every opening and flips only when a like or cancel call succeeds; it is not
     * read from the loaded post.
     */
    boolean liked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("postId");
        textView = new TextView(this);
        ListView list = new ListView(this);
        options = new RecyclerView(this);
        options.setLayoutManager(new LinearLayoutManager(this));
        vote = new Button(this);
        vote.setText(com.ixdelin.mobile.appmaker.R.string.forum_vote);
        vote.setOnClickListener(v -> vote());
        like = new Button(this);
        like.setOnClickListener(v -> like());
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.addView(textView);
        header.addView(options, -1, -2);
        header.addView(vote, -1, -2);
        header.addView(like, -2, -2);
        list.addHeaderView(header);
        adapter = new ReplyListAdapter(this, replies, this);
        list.setAdapter(adapter);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText(com.ixdelin.mobile.appmaker.R.string.reply);
        send.setOnClickListener(v -> send());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(input, -1, -2);
        root.addView(send, -1, -2);
        setContentView(root);
        loadPost();
        loadReplies();
    }

    void loadPost() {
        ForumRepository.getInstance().getPostById(postId, new ApiCallbacks.ApiCallback<Post>() {
            @Override
            public void onSuccess(Post value) {
                post = value;
                setTitle(post.getTitle());
                textView.setText(post.getTitle() + "\n" + post.getContent());
                // A post counts as a vote only when its type is 2 and it carries options;
                // otherwise the options list gets a null adapter and shows nothing.
                boolean voting = post.getType() == 2 && post.getOptions() != null;
                voteAdapter = voting ? new VoteOptionAdapter(PostDetailActivity.this, post, post.getVoteType()) : null;
                options.setAdapter(voteAdapter);
                // The vote button shows only for a vote the reader has not yet cast, judged by
                // post.isVote(). Because a successful vote reloads the post, the button hides once
                // the server reports the vote.
                vote.setVisibility(voting && !post.isVote() ? android.view.View.VISIBLE : android.view.View.GONE);
                showLike();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
    }

    /** Votes for the picked options, by their place in the post's option list. */
    void vote() {
        if (voteAdapter == null) {
            return;
        }
        // Each picked option becomes its index in post.getOptions(): for options A, B, C with C
        // then A picked, numbers is {2, 0}, in the order the adapter returns them.
        int[] numbers = new int[voteAdapter.getSelectedOptions().size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = post.getOptions().indexOf(voteAdapter.getSelectedOptions().get(i));
        }
        ForumRepository.getInstance().votePost(postId, numbers, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                loadPost();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
    }

    void like() {
        ApiCallbacks.ApiCallback<ResponseBody> callback = new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                liked = !liked;
                // The like button works before loadPost has stored a post, so in that case only
                // the flag changes and the counter is left alone.
                if (post == null) {
                    return;
                }
                // The counter moves by one toward the new state, so a like from 10 gives 11 and a
                // cancel from 11 gives 10, without fetching the post again.
                post.setZanCount(post.getZanCount() + (liked ? 1 : -1));
                showLike();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        };
        // liked picks the request: true sends cancelLike, false sends likePost. The flag flips
        // only in onSuccess, so a failed call leaves the button as it was.
        if (liked) {
            ForumRepository.getInstance().cancelLike(postId, callback);
        } else {
            ForumRepository.getInstance().likePost(postId, callback);
        }
    }

    private void showLike() {
        // Reads post, so it may run only after loadPost has stored one, and both callers ensure
        // that; the count fills the string's format argument.
        like.setText(getString(liked ? com.ixdelin.mobile.appmaker.R.string.forum_liked : com.ixdelin.mobile.appmaker.R.string.forum_like, post.getZanCount()));
    }

    void loadReplies() {
        // Asks for the first 20 replies from offset 0 and replaces the whole list, so replies past
        // that count do not appear on this screen.
        ForumRepository.getInstance().getPostReplies(postId, 0, 20, new ApiCallbacks.ApiCallback<MaxResponse<Reply>>() {
            @Override
            public void onSuccess(MaxResponse<Reply> response) {
                replies.clear();
                replies.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
    }

    void send() {
        if (TextUtils.isEmpty(input.getText())) {
            return;
        }
        // Type 1 with no target answers the post; type 2 with the answered reply's id answers that
        // reply. Empty input sends nothing.
        ReplyPostBody body = answered == null
                ? new ReplyPostBody(1, postId, input.getText().toString(), null)
                : new ReplyPostBody(2, postId, input.getText().toString(), answered.getObjectId());
        ForumRepository.getInstance().createReply(body, new ApiCallbacks.ApiCallback<ReplyResponse>() {
            @Override
            public void onSuccess(ReplyResponse value) {
                input.setText("");
                answered = null;
                loadReplies();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
    }

    private void delete(String replyId) {
        ForumRepository.getInstance().deleteReply(replyId, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                loadReplies();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
    }

    @Override
    public void onReplyClick(int position) {
        answered = replies.get(position);
        input.requestFocus();
    }

    @Override
    public void onDeleteReply(int position) {
        delete(replies.get(position).getObjectId());
    }

    @Override
    public void onDeleteStorey(int storeyPosition, int replyPosition) {
        // storeyPosition picks within the storey list of the reply at replyPosition; replies and
        // storey answers share one delete call and reload.
        delete(replies.get(replyPosition).getReplyStorey().get(storeyPosition).getObjectId());
    }
}
