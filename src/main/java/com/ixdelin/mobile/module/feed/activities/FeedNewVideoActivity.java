package com.ixdelin.mobile.module.feed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.search.BaseActivity;

import com.ixdelin.mobile.module.feed.fragments.FeedNewFragment;

/**
 * The new video page (chosen by the bool newVideoPage), named by the extras "intent_key_post_id" and
 * "intent_key_author_id": the post as a page of the new video feed (FeedNewFragment). A video
 * chosen in its publish dialog opens the publish form with it.
 */
public class FeedNewVideoActivity extends BaseActivity {
    FeedNewFragment feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout box = new FrameLayout(this);
        box.setId(android.R.id.widget_frame);
        setContentView(box);
        if (savedInstanceState == null) {
            feed = FeedNewFragment.newInstance(getIntent().getStringExtra("intent_key_post_id"));
            getSupportFragmentManager().beginTransaction().add(box.getId(), feed).commitNow();
        } else {
            feed = (FeedNewFragment) getSupportFragmentManager().findFragmentById(box.getId());
        }
    }

    /** A video chosen in a page's publish dialog (request 3) goes on to the publish form. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, FeedSendActivity.class).putExtras(data));
        }
    }
}
