package com.ixdelin.mobile.module.common.activities;

/**
 * Plays "intent_key_video_path" full screen from "intent_key_video_current" and hands the
 * position back under the same key.
 */
public class VideoPlayFullScreenActivity extends ExoVideoPlayerActivity {
    @Override
    protected String videoUrl() {
        return getIntent().getStringExtra("intent_key_video_path");
    }

    @Override
    protected long startPosition() {
        return getIntent().getLongExtra("intent_key_video_current", 0);
    }

    @Override
    protected String positionKey() {
        return "intent_key_video_current";
    }
}
