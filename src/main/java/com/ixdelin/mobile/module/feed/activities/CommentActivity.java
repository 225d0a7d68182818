/*
 * Builds a list, a text box and a button in code, loads the post's comments into a list shared
 * with the adapter and sends new ones. onReply, called from the adapter, sets which comment and
 * reply the next send answers. A successful send clears the box and that target, then reloads the
 * list.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Comment;

import java.util.ArrayList;

import app.feed.CommentActionListener;
import app.feed.CommentAdapter;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * The comments of the feed post named by the extra "intent_key_post_id", newest first, with a
 * box to comment on the post or to answer the comment or reply a row's button chose.
 */
public class CommentActivity extends AppCompatActivity implements CommentActionListener {
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by a notify.
     */
    final ArrayList<Comment> comments = new ArrayList<>();
    CommentAdapter adapter;
    EditText input;
    String postId;
    /**
     * commentId and replyId are null for a comment on the post itself.
     */
    String commentId;
    String replyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("intent_key_post_id");
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, comments, this);
        list.setAdapter(adapter);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> send());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(input, -1, -2);
        root.addView(send, -1, -2);
        setContentView(root);
        load();
    }

    void load() {
        FeedApiClient.getInstance().getPostComments(postId, 0, 15, 3, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
            @Override
            public void onSuccess(MaxResponse<Comment> response) {
                // Each load replaces the whole list rather than appending.
                comments.clear();
                comments.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(CommentActivity.this, e);
            }
        });
    }

    @Override
    public void onReply(String commentId, String replyId) {
        this.commentId = commentId;
        this.replyId = replyId;
        // Only moves focus to the box; the sending happens in send.
        input.requestFocus();
    }

    void send() {
        String content = input.getText().toString();
        // Only empty text is skipped; text made only of spaces is still sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FeedApiClient.getInstance().addComment(postId, commentId, replyId, content, null, new ApiCallbacks.ApiCallback<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                input.setText("");
                // The answer target is cleared only on success, so after a failure a retry still
                // answers the same comment.
                commentId = null;
                replyId = null;
                // Reloads so the new comment appears.
                load();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(CommentActivity.this, e);
            }
        });
    }
}
