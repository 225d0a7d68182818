/*
 * Lets the member score, describe and add pictures to each product of one bill, then posts all the
 * reviews in one call. onCreate builds a list of CommentAdapter2 rows above a post button. A row's
 * add-picture cell calls selectImages, which remembers that row's current paths in rowPics and
 * opens the image selector with the row as request code. onActivityResult then appends the chosen
 * paths to the remembered ones and gives them back to that row.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LruCache;

import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.CommentAdapter2;
import app.api3.MallApi;
import app.util.MessageUtil;
import okhttp3.ResponseBody;
import res.R;

/**
 * Reviews of the products of one mall bill (extras {@code products}, {@code billNum}): a score,
 * text and pictures per product ({@link CommentAdapter2}); posted, it answers RESULT_OK.
 */
public class CommentActivity extends AppCompatActivity {
    private CommentAdapter2 adapter;
    /**
     * The paths the row had when its selector opened; only one row's pictures are held at a time.
     */
    private ArrayList<String> rowPics;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the paths saved in onSaveInstanceState, so a selector result that arrives
            // after recreation can still be merged.
            rowPics = savedInstanceState.getStringArrayList("rowPics");
        }
        List<ProductData> products = (List<ProductData>) getIntent().getSerializableExtra("products");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        // The bitmap cache handed to the adapter holds at most 20 entries.
        adapter = new CommentAdapter2(this, products, getIntent().getStringExtra("billNum"), new LruCache<String, Bitmap>(20));
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button postButton = new Button(this);
        postButton.setText(R.string.shop_comment_post);
        postButton.setOnClickListener(v -> post());
        root.addView(postButton);
        setContentView(root);
    }

    private void post() {
        List<Comment> comments = adapter.buildComments();
        // A null list is the adapter's signal that a needed score is missing, and nothing is
        // posted then.
        if (comments == null) {
            MessageUtil.showToast(this, getString(R.string.shop_comment_score_needed));
            return;
        }
        MallApi.getInstance().postComments(comments, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                // RESULT_OK lets the caller react; OrderActivity reloads its list on it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showErrorToast(CommentActivity.this, error);
            }
        });
    }

    /** The add cell of a product's pictures (requestCode is its row): picks more, up to nine. */
    public void selectImages(int requestCode, ArrayList<String> paths) {
        rowPics = paths;
        // The selector may add only what is left of nine, e.g. a row with 3 pictures can pick 6
        // more.
        ImageSelectorBuilder.with(this).count(9 - paths.size()).start(this, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a selector result still finds the row's earlier paths if the activity is
        // recreated while the selector is open.
        outState.putStringArrayList("rowPics", rowPics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> pics = new ArrayList<>(rowPics);
            pics.addAll(data.getStringArrayListExtra("select_result"));
            adapter.setPictures(requestCode, pics);
        }
    }
}
