// Stand-in for ExoMedia's video controls base (not served): inflates the layout the subclass names, keeps
// time labels, a loading bar and the play/pause pictures, and hands seeks to its VideoView.
package com.devbrackets.android.exomedia.ui.widget.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

public abstract class DefaultVideoControls extends RelativeLayout {

    public enum LoadState { PREPARING, SEEKING }

    /** Told of seeks; answers true when it handled them. */
    public interface SeekListener {
        boolean onSeekStarted();

        boolean onSeekEnded(long seekTime);
    }

    protected ProgressBar loadingProgressBar;
    protected TextView currentTimeTextView;
    protected TextView endTimeTextView;
    protected ImageButton playPauseButton;
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private VideoView videoView;
    private LoadState currentLoadState;
    private SeekListener seekListener;
    private final SeekListener internalListener = new SeekListener() {
        @Override
        public boolean onSeekStarted() {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTime) {
            if (videoView != null) {
                videoView.seekTo(seekTime);
            }
            return true;
        }
    };

    public DefaultVideoControls(Context context) {
        super(context);
        View.inflate(context, getLayoutResource(), this);
        retrieveViews();
        registerListeners();
    }

    protected abstract int getLayoutResource();

    /**
     * This builds its own time labels and loading bar in a bottom row instead of finding them in
     * the inflated layout, as ExoMedia's controls do; playPauseButton stays null unless a subclass
     * sets it, so updatePlaybackState shows no picture.
     */
    protected void retrieveViews() {
        LinearLayout row = new LinearLayout(getContext());
        currentTimeTextView = new TextView(getContext());
        endTimeTextView = new TextView(getContext());
        loadingProgressBar = new ProgressBar(getContext());
        loadingProgressBar.setVisibility(View.GONE);
        row.addView(currentTimeTextView);
        row.addView(loadingProgressBar);
        row.addView(endTimeTextView);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(row, params);
    }

    /**
     * This is empty here, whereas ExoMedia's controls wire their buttons to the VideoView at this
     * step.
     */
    protected void registerListeners() {
    }

    protected abstract void animateVisibility(boolean isFullscreen);

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public void setPlayPauseDrawables(Drawable playDrawable, Drawable pauseDrawable) {
        this.playDrawable = playDrawable;
        this.pauseDrawable = pauseDrawable;
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    public void updatePlaybackState(boolean isPlaying) {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(isPlaying ? pauseDrawable : playDrawable);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public LoadState getCurrentLoadState() {
        return currentLoadState;
    }

    public void setCurrentLoadState(LoadState state) {
        currentLoadState = state;
    }

    public void onLoadStarted(LoadState state) {
        currentLoadState = state;
    }

    public void onLoadEnded(LoadState state) {
        currentLoadState = null;
    }

    public abstract void setDuration(long duration);

    public abstract void setPosition(long position);

    public abstract void updateProgress(long position, long duration, int bufferPercent);

    public void setSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    public SeekListener getSeekListener() {
        return seekListener;
    }

    public SeekListener getInternalListener() {
        return internalListener;
    }
}
