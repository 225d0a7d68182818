package com.ixdelin.mobile.module.common.activities;

/**
 * Plays the video that a web page asks for ("video_url").
 */
public class VideoPlayerActivity extends ExoVideoPlayerActivity {
}
