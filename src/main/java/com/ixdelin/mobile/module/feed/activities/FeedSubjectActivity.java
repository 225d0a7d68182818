/*
 * Builds the whole screen in code: a search box, a two-tab strip and two stacked frames that host
 * a post list fragment and a member list fragment for the subject id from the intent. Only the
 * frame matching the selected tab is visible, so switching tabs toggles visibility rather than
 * replacing fragments. The frames' generated view ids are saved and restored so that, after
 * recreation, the fragments the fragment manager brings back can be found again by container id
 * instead of being added twice. Every search, including the first empty one, goes to both
 * fragments at once.
 */
package com.ixdelin.mobile.module.feed.activities;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.appmaker.R;

import app.feed2.FeedListFragment;
import app.feed2.FollowListFragment;

/**
 * A feed subject, behind {@code <scheme>://module.feed.subject} with its id in "id" (the router's
 * feed/subject links): its posts and its members, both searched by the box on top (an empty box
 * lists them all).
 */
public class FeedSubjectActivity extends AppCompatActivity {
    FeedListFragment posts;
    FollowListFragment members;
    EditText search;
    /**
     * Generated view ids of the two frames, kept across recreation because the restored fragments
     * are looked up by the container id they were added to.
     */
    private int postBoxId;
    private int memberBoxId;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("postBoxId", postBoxId);
        outState.putInt("memberBoxId", memberBoxId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subjectId = getIntent().getStringExtra("id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        search = new EditText(this);
        search.setHint(R.string.feed_search_hint);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's search action sends the trimmed text, and returning true consumes the
            // action.
            search(search.getText().toString().trim());
            return true;
        });
        TabLayout tabs = new TabLayout(this);
        tabs.addTab(tabs.newTab().setText(R.string.feed_search_posts));
        tabs.addTab(tabs.newTab().setText(R.string.feed_search_members));
        final FrameLayout postBox = new FrameLayout(this);
        // A new id is generated on first creation, or as a fallback when the saved bundle lacks
        // the key; reusing the saved id is what lets findFragmentById below match the restored
        // fragment.
        postBoxId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("postBoxId", View.generateViewId());
        postBox.setId(postBoxId);
        final FrameLayout memberBox = new FrameLayout(this);
        memberBoxId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("memberBoxId", View.generateViewId());
        memberBox.setId(memberBoxId);
        // The posts tab at position 0 is the one selected first, so the member frame starts hidden
        // to match it.
        memberBox.setVisibility(View.GONE);
        root.addView(search);
        root.addView(tabs);
        // Weight 1 with zero height gives each frame the space left under the search box and tabs;
        // a GONE frame takes no space, so the visible one fills it all.
        root.addView(postBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(memberBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            posts = FeedListFragment.newInstance(subjectId);
            members = FollowListFragment.newInstance(subjectId);
            // commitNow runs both adds synchronously, so posts and members are attached before
            // search("") below calls into them.
            getSupportFragmentManager().beginTransaction().add(postBox.getId(), posts).add(memberBox.getId(), members).commitNow();
        } else {
            // On recreation the fragment manager has already re-added both fragments to their
            // containers, so they are looked up rather than created again.
            posts = (FeedListFragment) getSupportFragmentManager().findFragmentById(postBoxId);
            members = (FollowListFragment) getSupportFragmentManager().findFragmentById(memberBoxId);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows posts and position 1 shows members, matching the order the tabs
                // were added in.
                postBox.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                memberBox.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first search runs without the user pressing anything so both lists load; it also
        // runs after recreation, resetting both lists to the empty query.
        search("");
    }

    /**
     * Sends the same text to both fragments, as the post list's category and as the member list's
     * query, whichever tab is visible.
     */
    void search(String text) {
        posts.setCategory(text);
        members.setQuery(text);
    }
}
