/*
 * Plays one video with ExoPlayer in a StyledPlayerView and returns the playback position when the
 * screen closes. Subclasses change only the intent keys, by overriding videoUrl, startPosition and
 * positionKey; onCreate and finish read through these hooks. The player is built in onCreate and
 * released in onDestroy.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;

import app.search.BaseActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Plays the video in "video_url" full screen from the position "back_point", turned by
 * "video_rotation" degrees; on close it hands the position back as "back_point".
 */
public class ExoVideoPlayerActivity extends BaseActivity {
    protected ExoPlayer player;

    protected String videoUrl() {
        return getIntent().getStringExtra("video_url");
    }

    protected long startPosition() {
        return getIntent().getLongExtra("back_point", 0);
    }

    protected String positionKey() {
        return "back_point";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StyledPlayerView playerView = new StyledPlayerView(this);
        // The rotation extra is in degrees and turns the whole player view; 0 leaves it upright.
        playerView.setRotation(getIntent().getIntExtra("video_rotation", 0));
        setContentView(playerView);
        player = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // With no URL, the player is still built but stays empty, so finish and onDestroy can use
        // it.
        if (videoUrl() != null) {
            player.setMediaItem(MediaItem.fromUri(videoUrl()), startPosition());
            player.prepare();
            player.play();
        }
    }

    @Override
    public void finish() {
        // The position is in milliseconds: closing 12.5 s in puts 12500 under positionKey(), which
        // a caller can pass back as the start position.
        setResult(RESULT_OK, new Intent().putExtra(positionKey(), player.getCurrentPosition()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
