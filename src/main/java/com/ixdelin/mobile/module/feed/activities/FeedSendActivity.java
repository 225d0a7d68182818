/*
 * Builds the form in code, fills the subject spinner from the server and keeps the file paths of
 * the last pick. onActivityResult sets those paths for pictures (request 2) or a video (request
 * 3). send checks login and content, builds a FeedBean and disables the button. upload then sends
 * the files one at a time, adds each returned address to the post and, after the last file, sends
 * the post. Any failure re-enables the button and shows an error; success closes the screen.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.model.LatLng;
import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.multi_image_selector.ImageSelectorBuilder;
import com.ixdelin.mobile.module.feed.models.FeedBean;
import com.ixdelin.mobile.module.feed.models.Subject;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.resources.ids.FeedLayoutRes;
import app.resources.ids.ViewIds;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import feed.api.FeedApiClient;
import okhttp3.ResponseBody;
import videoselector.VideoSelectorBuilder;

/**
 * A new feed post, behind {@code <scheme>://module.feed.send} (the web page's publish call): subject,
 * title, text and the pictures or the video the publish dialog picks (here, or on a video page, whose
 * pick comes in "select_result"); the files are uploaded, then the post goes out through sendFeed.
 */
public class FeedSendActivity extends AppCompatActivity {
    /**
     * Kept in the spinner's order, so the selected position indexes it.
     */
    final ArrayList<Subject> subjects = new ArrayList<>();
    /**
     * Local paths of the last pick; each new pick replaces them, whether pictures or a video.
     */
    final ArrayList<String> paths = new ArrayList<>();
    Spinner subject;
    EditText title, content;
    TextView media;
    Button send;
    /**
     * Built anew by each send and filled in by upload.
     */
    FeedBean feed;
    /**
     * Set by the last pick; it chooses the post type and the list the uploaded addresses go into.
     */
    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feed_send_title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        subject = new Spinner(this);
        title = new EditText(this);
        title.setHint(R.string.feed_send_title_hint);
        content = new EditText(this);
        content.setHint(R.string.feed_send_content_hint);
        media = new TextView(this);
        // Padding in pixels.
        media.setPadding(32, 32, 32, 32);
        media.setText(R.string.feed_send_media);
        media.setOnClickListener(v -> showPublishDialog());
        send = new Button(this);
        send.setText(R.string.feed_send_button);
        send.setOnClickListener(v -> send());
        root.addView(subject);
        root.addView(title);
        root.addView(content);
        root.addView(media);
        root.addView(send);
        setContentView(root);
        // Passing the launch intent as request 3 fills paths and marks a video, just as a pick
        // made here would.
        if (getIntent().hasExtra("select_result")) {
            // a video chosen in a video page's publish dialog
            onActivityResult(3, RESULT_OK, getIntent());
        }
        // A failure is ignored, leaving the spinner empty and the post without a subject.
        FeedApiClient.getInstance().getSubjects(0, 1000, "orders,createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Subject>>() {
            @Override
            public void onSuccess(MaxResponse<Subject> response) {
                ArrayList<String> names = new ArrayList<>();
                // A null response or result list leaves subjects empty.
                if (response != null && response.getResults() != null) {
                    subjects.addAll(response.getResults());
                }
                for (Subject s : subjects) {
                    names.add(s.getName());
                }
                subject.setAdapter(new ArrayAdapter<>(FeedSendActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
            }

            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    /** The publish dialog: record or choose a video, or choose pictures. */
    private void showPublishDialog() {
        View view = LayoutInflater.from(this).inflate(FeedLayoutRes.dialog_publish, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // Taking a photo is not offered here.
        view.findViewById(ViewIds.take_photo).setVisibility(View.GONE);
        view.findViewById(ViewIds.record_video).setOnClickListener(v -> {
            // Started without a result, so a recorded video does not come back to this form.
            startActivity(new Intent(this, VideoRecordActivity.class));
            dialog.dismiss();
        });
        view.findViewById(ViewIds.select_video).setOnClickListener(v -> {
            // Request 3, a single video.
            VideoSelectorBuilder.getInstance(this).setShowCamera(false).setMaxSelectCount(1).setDefaultList(null).start(this, 3);
            dialog.dismiss();
        });
        view.findViewById(ViewIds.select_photo).setOnClickListener(v -> {
            // Request 2, up to nine pictures.
            ImageSelectorBuilder.with(this).showCamera(false).count(9).start(this, 2);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels and other requests leave the last pick as it was.
        if (resultCode == RESULT_OK && data != null && (requestCode == 2 || requestCode == 3)) {
            paths.clear();
            paths.addAll(data.getStringArrayListExtra("select_result"));
            video = requestCode == 3;
            media.setText(getString(R.string.feed_send_media_count, paths.size()));
        }
    }

    void send() {
        // Without an account id the user is sent to log in and nothing is sent.
        if (TextUtils.isEmpty(AccountManager.getInstance().getId(this))) {
            LoginNavigator.loginWithVisitorCheck(this);
            return;
        }
        // If the text is blank after trimming, at least one file is needed; a title alone is not
        // enough.
        if (TextUtils.isEmpty(content.getText().toString().trim()) && paths.isEmpty()) {
            MessageUtil.showToastText(this, getString(R.string.feed_send_empty));
            return;
        }
        feed = new FeedBean();
        // 2 for a video post, 1 for pictures or text only.
        feed.type = video ? 2 : 1;
        feed.title = title.getText().toString();
        feed.content = content.getText().toString();
        // An empty spinner reports -1, so no subject is set.
        if (subject.getSelectedItemPosition() >= 0 && subject.getSelectedItemPosition() < subjects.size()) {
            feed.subjectId = subjects.get(subject.getSelectedItemPosition()).getObjectId();
        }
        LatLng location = CommonLibApp.getInstance().getLocation();
        // A latitude of exactly 0 leaves the location unset.
        if (location.latitude != 0) {
            feed.location = new FeedBean.Location(location.latitude, location.longitude);
        }
        // Disabled until a failure or the screen closes, so the post cannot go out twice.
        send.setEnabled(false);
        upload(0);
    }

    /** Uploads the chosen files one after another, then sends the post with their addresses. */
    private void upload(final int index) {
        // Reached after the last file, or at once when there are none.
        if (index == paths.size()) {
            FeedApiClient.getInstance().sendFeed(feed, new ApiCallbacks.ApiCallback<Subject>() {
                @Override
                public void onSuccess(Subject subject) {
                    MessageUtil.showToastText(FeedSendActivity.this, getString(R.string.feed_send_done));
                    finish();
                }

                @Override
                public void onFail(Throwable e) {
                    send.setEnabled(true);
                    MessageUtil.showErrorToast(FeedSendActivity.this, e);
                }
            });
            return;
        }
        // Files go one at a time, so addresses are added in pick order.
        CommonApiManager.getInstance().uploadFile(new File(paths.get(index)), new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    // The response body is read as JSON and its url field is kept.
                    FeedBean.Media file = new FeedBean.Media(new JSONObject(body.string()).getString("url"));
                    (video ? feed.videos : feed.images).add(file);
                    upload(index + 1);
                } catch (Exception e) {
                    // A bad body takes the same path as a failed upload. A retry calls send again,
                    // which builds a new FeedBean and uploads every file again.
                    onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                send.setEnabled(true);
                MessageUtil.showErrorToast(FeedSendActivity.this, e);
            }
        });
    }
}
