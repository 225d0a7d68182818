/*
 * Adapts the ExoMedia default video controls to a feed layout that adds a SeekBar. The player
 * feeds the bar and the time labels through setDuration, setPosition and updateProgress, and
 * SeekListener reports user drags back through the seek listeners. The shared tracking flag is set
 * for the length of a drag, and while it is set updateProgress makes no changes, so the thumb
 * stays where the finger is. retrieveViews must assign seekBar before registerListeners runs,
 * because registerListeners dereferences it.
 */
package com.ixdelin.mobile.module.feed.view;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.devbrackets.android.exomedia.ui.widget.controls.DefaultVideoControls;

import app.resources.ids.FeedLayoutRes;
import feedres.ViewIds;

import static com.devbrackets.android.exomedia.util.LongExtensionsKt.millisToFormattedDuration;

public class VideoControls extends DefaultVideoControls {

    protected SeekBar seekBar;

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch, and read by updateProgress to skip
     * its writes while the user drags.
     */
    protected boolean tracking = false;

    public VideoControls(Context context) {
        super(context);
    }

    @Override
    public void onLoadEnded(LoadState state) {
        // Returns early when no load is under way, so repeated calls do not repeat the visibility
        // change or the call to updatePlaybackState.
        if (getCurrentLoadState() == null) {
            return;
        }
        // Clearing the state re-arms onLoadStarted, whose guard only proceeds when no load state
        // is stored.
        setCurrentLoadState(null);
        loadingProgressBar.setVisibility(View.GONE);
        VideoView videoView = getVideoView();
        // Without a video view this passes false, so the controls show the not-playing state.
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }

    @Override
    public void onLoadStarted(LoadState state) {
        // A second start while a load is already recorded is ignored, so the first state is kept
        // until onLoadEnded clears it.
        if (getCurrentLoadState() != null) {
            return;
        }
        setCurrentLoadState(state);
        loadingProgressBar.setVisibility(View.VISIBLE);
        show();

    }

    protected void updateTextContainerVisibility() {
        // Purposefully left blank
    }

    /**
     * Left empty, so visibility changes happen without the base class animation.
     */
    @Override
    protected void animateVisibility(boolean isFullscreen) {
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    @Override
    protected int getLayoutResource() {
        return FeedLayoutRes.videoControls;
    }

    @Override
    protected void retrieveViews() {
        super.retrieveViews();

        seekBar = (SeekBar)findViewById(ViewIds.videoSeekBar);
    }

    @Override
    public void setDuration(long duration) {
        // The label and max are only rewritten when the duration changes, so repeated calls with
        // the same value, such as 90000 ms, do nothing.
        if (duration != seekBar.getMax()) {
            endTimeTextView.setText(millisToFormattedDuration(duration));
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void setPosition(long position) {
        // Unlike updateProgress, this writes the bar and label even during a drag.
        currentTimeTextView.setText(millisToFormattedDuration(position));
        seekBar.setProgress((int)position);
    }

    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        if (!tracking) {
            // Dividing by 100f keeps the fraction, because integer division would give 0 for any
            // value under 100. For example, a max of 60000 ms and 25 percent buffered gives a
            // secondary progress of 15000.
            seekBar.setSecondaryProgress((int) (seekBar.getMax() * (bufferPercent / 100f)));
            seekBar.setProgress((int)position);
            currentTimeTextView.setText(millisToFormattedDuration(position));
        }
    }

    /**
     * Bridges SeekBar touch events to the controls' seek listener, and falls back to the internal
     * listener when there is no seek listener or it declines the event.
     */
    protected class SeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * The last progress the user dragged to, in the same milliseconds units that setPosition
         * writes into the bar.
         */
        private long position;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made by setPosition or updateProgress, so position holds only the last value the
            // user dragged to.
            if (!fromUser) {
                return;
            }

            position = (long)progress;
            if (currentTimeTextView != null) {
                currentTimeTextView.setText(millisToFormattedDuration(position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // The internal listener is called only when there is no seek listener or it returns false.
            if (getSeekListener() == null || !getSeekListener().onSeekStarted()) {
                getInternalListener().onSeekStarted();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // Same pattern as above, passing the last dragged position to the seek listener first.
            if (getSeekListener() == null || !getSeekListener().onSeekEnded(position)) {
                getInternalListener().onSeekEnded(position);
            }
        }
    }
}
