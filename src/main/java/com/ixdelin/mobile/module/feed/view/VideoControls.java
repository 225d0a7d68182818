package com.ixdelin.mobile.module.feed.view;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import app.resources.ids.FeedLayoutRes;
import feedres.ViewIds;

import timeformat.DurationFormatter;

/**
 * Playback controls built around a SeekBar. While the user drags the thumb, tracking is true and
 * periodic updates are ignored so they cannot pull the thumb back.
 */
public class VideoControls extends com.devbrackets.android.exomedia.ui.widget.a_2 {

    protected SeekBar seekBar;

    protected boolean tracking = false;

    public VideoControls(Context context) {
        super(context);
    }

    @Override
    public void d() {
        // Returns early when w is already false, so repeated calls do not repeat the visibility
        // change or the call to c.
        if (!w) {
            return;
        }
        w = false;
        i.setVisibility(View.GONE);
        VideoView videoView = p;
        c(videoView != null && videoView.d());
    }

    @Override
    public void e(boolean useFadeAnimation) {
        if (w) {
            return;
        }
        w = true;
        i.setVisibility(View.VISIBLE);
        show();

    }

    @Override
    protected void x() {
        // Purposefully left blank
    }

    @Override
    protected void g(boolean isFullscreen) {
    }

    @Override
    protected void p() {
        super.p();

        seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    @Override
    protected int getLayoutResource() {
        return FeedLayoutRes.videoControls;
    }

    @Override
    protected void q() {
        super.q();

        seekBar = (SeekBar)findViewById(ViewIds.videoSeekBar);
    }

    @Override
    public void setDuration(long duration) {
        // Reformats the label and resets the max only when the duration differs from the current
        // max.
        if (duration != seekBar.getMax()) {
            b.setText(DurationFormatter.format(duration));
            seekBar.setMax((int) duration);
        }
    }

    @Override
    public void setPosition(long position) {
        a.setText(DurationFormatter.format(position));
        seekBar.setProgress((int)position);
    }

    @Override
    public void w(long position, long duration, int bufferPercent) {
        // Skipped while the user is dragging, so the thumb and label stay on the dragged position.
        if (!tracking) {
            // Buffer percent is scaled to the bar's max. For example, max 60000 and 25% gives a
            // secondary progress of 15000.
            seekBar.setSecondaryProgress((int) (seekBar.getMax() * (bufferPercent / 100f)));
            seekBar.setProgress((int)position);
            a.setText(DurationFormatter.format(position));
        }
    }

    protected class SeekListener implements SeekBar.OnSeekBarChangeListener {
        private long position;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made by setPosition or w, so position holds only the last value the
            // user dragged to.
            if (!fromUser) {
                return;
            }

            position = (long)progress;
            if (a != null) {
                a.setText(DurationFormatter.format(position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            tracking = true;
            // t.g() is called only when q is null or q.g() returns false.
            if (q == null || !q.g()) {
                t.g();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            tracking = false;
            // Same pattern as above, passing the last dragged position to q first and then to t.
            if (q == null || !q.d(position)) {
                t.d(position);
            }
        }
    }
}
