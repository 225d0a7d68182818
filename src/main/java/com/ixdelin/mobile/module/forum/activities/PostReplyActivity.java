/*
 * Shows a single reply and its storey. It fetches the post's first 100 replies from offset 0,
 * finds the one whose id equals the "replyid" extra, and puts its text in the header and its
 * storey answers in the list. A reply beyond those 100, or an id that matches none, leaves the
 * screen empty with no message.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.forum.models.Reply;

import java.util.ArrayList;

import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.ReplyStoreyAdapter;

/**
 * One reply of a post, named by the extras "postid" and "replyid": its text above the answers in
 * its storey.
 */
public class PostReplyActivity extends AppCompatActivity {
    /**
     * This list is passed to the adapter both when the adapter is built and again after each
     * refill.
     */
    final ArrayList<Reply.ReplyStorey> storeys = new ArrayList<>();
    ReplyStoreyAdapter adapter;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        ListView list = new ListView(this);
        list.addHeaderView(textView);
        adapter = new ReplyStoreyAdapter(this, storeys, 0, null);
        adapter.setExpanded(true);
        list.setAdapter(adapter);
        setContentView(list);
        String replyId = getIntent().getStringExtra("replyid");
        ForumRepository.getInstance().getPostReplies(getIntent().getStringExtra("postid"), 0, 100, new ApiCallbacks.ApiCallback<MaxResponse<Reply>>() {
            @Override
            public void onSuccess(MaxResponse<Reply> response) {
                for (Reply reply : response.getResults()) {
                    if (reply.getObjectId().equals(replyId)) {
                        textView.setText(reply.getContent());
                        storeys.clear();
                        // A reply with no storey has a null list, which is skipped because addAll
                        // would throw on null; the view then shows an empty list.
                        if (reply.getReplyStorey() != null) {
                            storeys.addAll(reply.getReplyStorey());
                        }
                        adapter.setStoreys(storeys);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(PostReplyActivity.this, e);
            }
        });
    }
}
