/*
 * Sets up a recorder that draws its camera preview into a GL surface and writes to a file in the
 * app cache, starting the preview as soon as the activity is created. The activity is its own
 * progress listener, but only the error callback does anything: it writes the error code into the
 * status line above the preview. The recorder is released when the activity is destroyed.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.appmaker.R;

import java.io.File;

import compose.AudioOptions;
import compose.CameraOptions;
import compose.ComposeOptions;
import compose.EncodeOptions;
import compose.MediaProgressListener;
import compose.MediaRecorder2;
import compose.RecordOptions;

/**
 * Records a short video for a new feed post (opened from the publish dialog of a video page): the
 * camera preview of the short-video recorder, with its errors shown below it.
 */
public class VideoRecordActivity extends AppCompatActivity implements MediaProgressListener {
    MediaRecorder2 recorder;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GLSurfaceView preview = new GLSurfaceView(this);
        status = new TextView(this);
        root.addView(status);
        // The preview fills the rest of the screen below the status line.
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        recorder = new MediaRecorder2();
        recorder.setListener(this);
        // A fixed file name in the cache directory, so every instance points the recorder at the
        // same path.
        recorder.setFilePath(new File(getCacheDir(), "record.mp4").getPath());
        // The preview starts only after the listener and output path are set; each option object
        // is freshly constructed with its defaults.
        recorder.startPreview(preview, new CameraOptions(), new EncodeOptions(), new ComposeOptions(),
                new AudioOptions(), null, new RecordOptions());
    }

    @Override
    protected void onDestroy() {
        // The recorder is released before the activity's own teardown runs.
        recorder.release();
        super.onDestroy();
    }

    @Override
    public void onError(int code) {
        // Shows the raw numeric code through the formatted error string.
        status.setText(getString(R.string.feed_record_error, code));
    }

    @Override
    public void onProgress(long pos, long duration, int percentage) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onTimeChanged(long currentPos, long duration, int percentage) {
    }

    @Override
    public void onRangeChanged(long currentPos, long duration, int percentage) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }
}
