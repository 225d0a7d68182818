/*
 * Loads the newest 15 replies into a list and, when comments are allowed, adds a box for posting
 * more. Posting and deleting both go through CmsManager and set the activity result to OK on
 * success. After a post the list reloads; after a delete the reply is removed locally.
 */
package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.cms.CmsManager;
import app.cms.adapters.ReplyAdapter;
import app.cms3.CmsBaseActivity;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.cms.models.Reply;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

/**
 * The replies to one article ({@code intent_key_cms_id_key} of the module
 * {@code intent_key_module_key}), newest first, with a box to post a
 * reply when the article takes comments ({@code intent_key_cms_enable_key}). A reply is deleted
 * from its row through {@link #deleteReply(int)}.
 */
public class ReplyActivity extends CmsBaseActivity {
    private final ArrayList<Reply> replies = new ArrayList<>();
    private ReplyAdapter adapter;
    /**
     * The article id used by all three calls: loading, posting and deleting.
     */
    private String cmsId;
    /**
     * Stays null when comments are off, because the input bar is never built; postReply is reached
     * only from that bar's button.
     */
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cmsId = getIntent().getStringExtra("intent_key_cms_id_key");
        // The adapter gets the signed-in user's id, or null when a login is still needed.
        String userId = AccountManager.getInstance().needLogin(this) ? null : AccountManager.getInstance().getId(this);
        adapter = new ReplyAdapter(this, replies, userId);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // When the extra is missing, comments count as enabled.
        if (getIntent().getBooleanExtra("intent_key_cms_enable_key", true)) {
            LinearLayout bar = new LinearLayout(this);
            input = new EditText(this);
            bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(this);
            send.setText(android.R.string.ok);
            send.setOnClickListener(v -> postReply());
            bar.addView(send);
            root.addView(bar);
        }
        setContentView(root);
        loadReplies();
    }

    void loadReplies() {
        // the path takes the article's CMS module ({@code intent_key_module_key}), not the member
        CmsManager.getInstance().fetchReplies(cmsId, getIntent().getStringExtra("intent_key_module_key"), 0, 15, "-createdAt", new ApiCallback<MaxResponse<Reply>>() {
            @Override
            public void onSuccess(MaxResponse<Reply> result) {
                // Each load replaces the whole list with the first page of 15.
                replies.clear();
                if (result != null && result.getResults() != null) {
                    replies.addAll(result.getResults());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ReplyActivity.this, e);
            }
        });
    }

    void postReply() {
        // A guest is sent to log in instead of posting.
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.loginWithVisitorCheck(this);
            return;
        }
        String content = input.getText().toString();
        // An empty box sends nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        CmsManager.getInstance().postReply(cmsId, content, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                input.setText("");
                // The result is set to OK before the list reloads.
                setResult(RESULT_OK);
                loadReplies();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ReplyActivity.this, e);
            }
        });
    }

    public void deleteReply(final int position) {
        // The reply is read now, at the tapped position, so the removal after the server answers
        // does not rely on positions that may have shifted in the meantime.
        final Reply reply = replies.get(position);
        CmsManager.getInstance().deleteReply(reply.getId(), new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // Removes every entry with the deleted id, walking backwards so a removal never
                // skips the next item; if a reload has already dropped the reply, nothing is
                // removed.
                for (int i = replies.size() - 1; i >= 0; i--) {
                    if (Objects.equals(replies.get(i).getId(), reply.getId())) {
                        replies.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ReplyActivity.this, e);
            }
        });
    }
}
