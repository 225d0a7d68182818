// Stand-in for ExoMedia 4's VideoView (not served; a video player is a renderer): a plain view that keeps
// its video path and play state, tells its listeners that the video is prepared when a path is set and that
// it completed when a seek reaches the end (the length the platform's metadata reader gives), and keeps its controls in step. It decodes nothing.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.ui.widget.controls.DefaultVideoControls;

import media.listener.OnCompletionListener;
import media.listener.OnErrorListener;
import media.listener.OnPreparedListener;

import java.util.HashMap;

public class VideoView extends RelativeLayout {
    private String path;
    private boolean playing;
    private long position;
    private long duration;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private DefaultVideoControls controls;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setControls(DefaultVideoControls controls) {
        if (this.controls != null) {
            removeView(this.controls);
        }
        this.controls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        if (path == null) {
            if (errorListener != null) {
                errorListener.onError(new IllegalArgumentException("no video path"));
            }
            return;
        }
        duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path, new HashMap<String, String>());
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            // length unknown
        }
        if (controls != null) {
            controls.setDuration(duration);
        }
        // Here onPrepared runs at once, inside setVideoPath; ExoMedia's VideoView calls it only
        // after its player has prepared the media, once setVideoPath has returned.
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public String getVideoPath() {
        return path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Here start only sets the playing flag, and the position never moves on its own, only through
     * seekTo; ExoMedia's VideoView plays the video and advances it.
     */
    public void start() {
        setPlaying(path != null);
    }

    public void pause() {
        setPlaying(false);
    }

    public void stop() {
        position = 0;
        setPlaying(false);
    }

    public void restart() {
        position = 0;
        start();
    }

    public void seekTo(long millis) {
        position = millis;
        if (controls != null) {
            controls.setPosition(millis);
        }
        // Completion comes only from a seek that reaches a known length, not from playback running
        // to the end as in ExoMedia.
        if (duration > 0 && millis >= duration && completionListener != null) {
            setPlaying(false);
            completionListener.onCompletion();
        }
    }

    public void release() {
        path = null;
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (controls != null) {
            controls.updatePlaybackState(playing);
        }
    }
}
