/*
 * Builds a header of three text rows above a two-column staggered post grid, then fires two
 * independent requests for the same user id: one fills the header, the other the grid. The
 * callbacks may return in either order, since each writes only its own views. The counts row and
 * the follows row both open FollowActivity for this user, differing only in the follow flag.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.appmaker.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.feed.models.Post;
import com.ixdelin.mobile.module.feed.models.User;

import java.util.ArrayList;

import app.feed.PostAdapter2;
import app.resources.ids.ResString;
import app.util.MessageUtil;
import feed.api.FeedApiClient;

/**
 * A member's feed home, named by the extra "user_id" (a number from the feed's rows, or text from
 * a link): their name, posts and fans (getUserInfo; fans and follows open their lists), then their
 * newest posts in two columns.
 */
public class UserHomeActivity extends AppCompatActivity {
    final ArrayList<Post> posts = new ArrayList<>();
    PostAdapter2 adapter;
    TextView name, counts, follows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read as an Object and turned into text with String.valueOf, so a numeric id
        // and a text id both work; an absent extra becomes the text "null".
        final String userId = String.valueOf(getIntent().getExtras().get("user_id"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        name = new TextView(this);
        counts = new TextView(this);
        // Tapping the counts row opens the fans list, with follow set to false.
        counts.setOnClickListener(v -> openFollows(userId, false));
        follows = new TextView(this);
        follows.setText(R.string.feed_user_follows);
        follows.setOnClickListener(v -> openFollows(userId, true));
        for (TextView text : new TextView[]{name, counts, follows}) {
            // Padding is given in raw pixels, not density-independent units.
            text.setPadding(32, 16, 32, 16);
            root.addView(text);
        }
        RecyclerView list = new RecyclerView(this);
        // Two columns of posts with varying heights, scrolling vertically.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new PostAdapter2(this, posts);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        FeedApiClient.getInstance().getUserInfo(userId, new ApiCallbacks.ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The nickname serves as both the screen title and the first header row.
                setTitle(user.getNickName());
                name.setText(user.getNickName());
                // The post and fan counts are formatted separately and joined on one row by two
                // spaces.
                counts.setText(getString(ResString.postsCountFormat, user.getPosts()) + "  " + getString(ResString.fansCountFormat, user.getFans()));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(UserHomeActivity.this, e);
            }
        });
        // Asks for the first 15 posts from offset 0, ordered by -createdAt; only this one page is
        // loaded.
        FeedApiClient.getInstance().getUserPosts(userId, 0, 15, "-createdAt", new ApiCallbacks.ApiCallback<MaxResponse<Post>>() {
            @Override
            public void onSuccess(MaxResponse<Post> response) {
                // Refills the adapter's own list in place, replacing any earlier page.
                posts.clear();
                posts.addAll(response.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(UserHomeActivity.this, e);
            }
        });
    }

    /** The member's follows (true) or fans (false), as the follow link names them. */
    private void openFollows(String userId, boolean follow) {
        // The user id is passed on under member_id, the extra FollowActivity reads.
        startActivity(new Intent(this, FollowActivity.class).putExtra("member_id", userId).putExtra("follow", follow));
    }
}
