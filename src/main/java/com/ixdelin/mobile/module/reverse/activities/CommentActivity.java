/*
 * Lets the member review one booking: a single-row list adapter collects score, text and pictures,
 * and a post button sends what the adapter builds. Pictures come from an external image picker.
 * The row and its current pictures are stored in fields before the picker starts, then combined
 * with the picker's result when it returns.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.collection.LruCache;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.util.MessageUtil;
import okhttp3.ResponseBody;
import reserve.ui.CommentAdapter;

/**
 * Review of a finished booking (extra {@code intent_data_key}): score, text and pictures
 * ({@link CommentAdapter}); posted, it answers RESULT_OK.
 */
public class CommentActivity extends ReserveBaseActivity {
    private CommentAdapter adapter;
    private int picRow;
    private ArrayList<String> rowPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the picture list saved in onSaveInstanceState. A result that arrives after the
        // activity was recreated during picking can then still be appended to it.
        if (savedInstanceState != null) {
            rowPics = savedInstanceState.getStringArrayList("rowPics");
        }
        // The extra must hold an order, because getBillNum is called on it right away.
        ReserveOrder order = (ReserveOrder) getIntent().getSerializableExtra("intent_data_key");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        // The cache keeps up to 20 bitmaps by key and evicts the least recently used one.
        adapter = new CommentAdapter(this, Collections.singletonList(order), order.getBillNum(), new LruCache<String, Bitmap>(20));
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the space left above the post button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button postButton = new Button(this);
        postButton.setText(R.string.reserve_comment_post);
        postButton.setOnClickListener(v -> post());
        root.addView(postButton);
        setContentView(root);
    }

    private void post() {
        List<Comment> comments = adapter.buildComments();
        // A null list means the adapter found a required score missing, so nothing is sent.
        if (comments == null) {
            MessageUtil.showToast(this, getString(R.string.reserve_comment_score_needed));
            return;
        }
        ReserveRequests.getInstance().postComment(comments, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showErrorToast(CommentActivity.this, error);
            }
        });
    }

    /** The add cell of row {@code position}'s pictures: picks more, up to nine. */
    public void choosePics(int position, ArrayList<String> pics) {
        picRow = position;
        rowPics = pics;
        // The picker may return at most the remaining slots: with 4 pictures already, count is 5.
        // Request code 40 ties the result to onActivityResult.
        ImageSelectorBuilder.with(this).count(9 - pics.size()).start(this, 40);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("rowPics", rowPics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40 && resultCode == RESULT_OK && data != null) {
            // The picked paths are appended to a copy of the stored list, so the list passed to
            // choosePics is not changed in place. For example, 2 existing pictures plus 3 picked
            // gives 5 for that row.
            ArrayList<String> pics = new ArrayList<>(rowPics);
            pics.addAll(data.getStringArrayListExtra("select_result"));
            adapter.setPics(picRow, pics);
        }
    }
}
