package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import listener.ReplyActionListener;
import okhttp3.ResponseBody;

/**
 * A forum post, named by the extra "postId": its title and text above its replies by storey, and a
 * box that answers the post, or the reply whose answer button was tapped. Own replies and storeys
 * can be deleted.
 */
public class PostDetailActivity extends AppCompatActivity implements ReplyActionListener {
    final ArrayList<Reply> replies = new ArrayList<>();
    ReplyListAdapter adapter;
    TextView textView;
    EditText input;
    String postId;
    Reply answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("postId");
        textView = new TextView(this);
        ListView list = new ListView(this);
        list.addHeaderView(textView);
        adapter = new ReplyListAdapter(this, replies, this);
        list.setAdapter(adapter);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> send());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(input, -1, -2);
        root.addView(send, -1, -2);
        setContentView(root);
        ForumRepository.getInstance().getPostById(postId, new ApiCallbacks.ApiCallback<Post>() {
            @Override
            public void onSuccess(Post post) {
                setTitle(post.getTitle());
                textView.setText(post.getContent());
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostDetailActivity.this, e);
            }
        });
        loadReplies();
    }

    void loadReplies() {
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
        delete(replies.get(replyPosition).getReplyStorey().get(storeyPosition).getObjectId());
    }
}
