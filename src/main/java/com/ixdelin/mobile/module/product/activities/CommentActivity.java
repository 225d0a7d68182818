package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.LruCache;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Comment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ProductDataAdapter;
import app.api.ProductApiClient;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * Reviews of the products of one order ({@code bill_num}, {@code products}): a star rating, text
 * and pictures per product ({@link ProductDataAdapter}); submitted once every product is rated.
 */
public class CommentActivity extends AppCompatActivity {
    private static final int PICK_PICTURE = 1;
    private ProductDataAdapter adapter;
    private int pickPosition;
    private ArrayList<String> pickPaths;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ProductData> products = (List<ProductData>) getIntent().getSerializableExtra("products");
        adapter = new ProductDataAdapter(this, products, getIntent().getStringExtra("bill_num"), new LruCache<String, Bitmap>(20));
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        Button submit = new Button(this);
        submit.setText(R.string.mcategory_comment_submit);
        submit.setOnClickListener(v -> submit());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(submit);
        setContentView(content);
    }

    /** Called by a row's "add picture" cell: picks a picture for the row at position. */
    public void openPicPicker(int position, ArrayList<String> paths) {
        pickPosition = position;
        pickPaths = paths;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<String> paths = new ArrayList<>(pickPaths);
            paths.add(data.getData().toString());
            adapter.setPicList(pickPosition, paths);
        }
    }

    private void submit() {
        List<Comment> comments = adapter.buildComments();
        if (comments == null) {
            MessageUtil.showToastRes(this, R.string.mcategory_comment_rate_all);
            return;
        }
        ProductApiClient.getInstance().postComment(comments, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                MessageUtil.showToastRes(CommentActivity.this, R.string.mcategory_comment_posted);
                finish();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(CommentActivity.this, t);
            }
        });
    }
}
