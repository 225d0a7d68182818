/*
 * Collects a title, text and pictures, and on send uploads the pictures one at a time before
 * creating the post. Picked files are kept in paths as file URI strings, which the grid shows.
 * upload() turns each back into a File, records the returned address in urls and calls itself
 * again until every path has one. Only then does it build the Post with the board id from the
 * intent and call createPost. A failed upload or post goes to MessageUtil.showErrorToast and stops
 * the chain; success closes the screen.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.collection.LruCache;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;
import com.ixdelin.mobile.module.forum.models.Post;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.util.MessageUtil;
import forum.ForumRepository;
import forum.adapter.ImageGridAdapter;
import okhttp3.ResponseBody;

/**
 * Writes a post in the board named by the extra "intent_key_board_id": title, text and up to nine
 * pictures, whose grid ends in an "add" cell that calls pickImages.
 */
public class SendPostActivity extends AppCompatActivity {
    static final int REQUEST_IMAGES = 1;
    final ArrayList<String> paths = new ArrayList<>();
    /** The addresses of the pictures uploaded so far by this send, in the order of paths. */
    final ArrayList<String> urls = new ArrayList<>();
    ImageGridAdapter adapter;
    EditText titleInput;
    EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleInput = new EditText(this);
        contentInput = new EditText(this);
        titleInput.setHint(R.string.feed_send_title_hint);
        contentInput.setHint(R.string.feed_send_content_hint);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        // The bitmap cache holds up to nine entries, the same figure pickImages uses as its cap.
        adapter = new ImageGridAdapter(this, paths, new LruCache<>(9));
        grid.setAdapter(adapter);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> send());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleInput, -1, -2);
        root.addView(contentInput, -1, -2);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(send, -1, -2);
        setContentView(root);
    }

    public void pickImages() {
        // Requests 9 minus the pictures already held: with 3 chosen it asks for up to 6 more.
        ImageSelectorBuilder.with(this).count(9 - paths.size()).start(this, REQUEST_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves paths untouched; new picks are appended
        // after the existing ones.
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
            for (String path : data.getStringArrayListExtra("select_result")) {
                paths.add(Uri.fromFile(new File(path)).toString()); // the grid reads its pictures by address
            }
            adapter.notifyDataSetChanged();
        }
    }

    void send() {
        // Each send starts from an empty urls, so a retry after a failed upload uploads every
        // picture again, starting from the first.
        urls.clear();
        upload();
    }

    /** Uploads the pictures one after another (as the feed's publish screen does), then sends the post with their addresses. */
    private void upload() {
        // urls.size() doubles as the index of the next path. With three paths it uploads paths 0,
        // 1 and 2 in turn and builds the post on the fourth call, when the sizes are equal. With
        // no pictures the post is sent at once with an empty list.
        if (urls.size() < paths.size()) {
            CommonApiManager.getInstance().uploadFile(new File(Uri.parse(paths.get(urls.size())).getPath()), new ApiCallbacks.ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody body) {
                    try {
                        // The reply body must be JSON with a "url" string; a read or parse error
                        // is passed to onFail, so it ends the chain the same way a network failure
                        // does.
                        urls.add(new JSONObject(body.string()).getString("url"));
                        upload();
                    } catch (Exception e) {
                        onFail(e);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    MessageUtil.showErrorToast(SendPostActivity.this, e);
                }
            });
            return;
        }
        Post post = new Post();
        post.setBoardId(getIntent().getStringExtra("intent_key_board_id"));
        post.setTitle(titleInput.getText().toString());
        post.setContent(contentInput.getText().toString());
        post.setImgs(urls);
        ForumRepository.getInstance().createPost(post, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                finish();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(SendPostActivity.this, e);
            }
        });
    }
}
