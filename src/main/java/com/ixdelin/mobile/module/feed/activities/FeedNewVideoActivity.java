package com.ixdelin.mobile.module.feed.activities;

/**
 * The new video page (chosen by the bool newVideoPage), named by the extras "intent_key_post_id" and
 * "intent_key_author_id": the post's video page in the pager the video detail screen hosts.
 */
public class FeedNewVideoActivity extends DetailVideoScrollActivity {
}
