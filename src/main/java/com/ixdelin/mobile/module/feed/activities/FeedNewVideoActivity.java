package com.ixdelin.mobile.module.feed.activities;

/**
 * The new video page (chosen by the bool newVideoPage), named by the extras "intent_key_post_id" and
 * "intent_key_author_id". Its video pages (app/feed2/PostDetailFragment) need a video player that is
 * not served, so it shows the post as the video detail screen does.
 */
public class FeedNewVideoActivity extends DetailVideoScrollActivity {
}
