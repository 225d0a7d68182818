/*
 * Opens a board known only by its id. The layout is built first, with an empty pager and a compose
 * button; then ForumRepository fetches the Board, and on success the title and the two post tabs
 * are set up from it. Until that answer arrives the pager has no pages and getBoardConfig returns
 * null. On failure the screen stays that way and the error goes to MessageUtil.showErrorToast.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.forum.models.Board;

import app.adapter2.FragmentTabAdapter;
import app.forum.board.HotPostsFragment;
import app.forum.board.NewPostsFragment;
import app.util.MessageUtil;
import forum.ForumRepository;
import com.ixdelin.mobile.appmaker.R;

/**
 * A board, named by the extra "intent_key_board_id": its newest and its hottest posts as two tabs,
 * and a button to write a post in it.
 */
public class NewBoardActivity extends AppCompatActivity {
    Board board;
    TabLayout tabLayout;
    ViewPager viewPager;
    Button compose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabLayout = new TabLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setId(android.R.id.widget_frame);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabLayout, -1, -2);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        compose = new Button(this);
        compose.setText(R.string.forum_compose);
        // The compose button forwards the id from this activity's own intent rather than from the
        // loaded board, so it works before the fetch finishes.
        compose.setOnClickListener(v -> startActivity(new Intent(this, SendPostActivity.class)
                .putExtra("intent_key_board_id", getIntent().getStringExtra("intent_key_board_id"))));
        root.addView(compose, -1, -2);
        setContentView(root);
        ForumRepository.getInstance().getBoardById(getIntent().getStringExtra("intent_key_board_id"), new ApiCallbacks.ApiCallback<Board>() {
            @Override
            public void onSuccess(Board value) {
                board = value;
                setTitle(board.getTitle());
                // The adapter is created inside the callback because both tab fragments need the
                // loaded Board; setupWithViewPager must follow setAdapter so the tabs take the
                // adapter's titles.
                FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
                adapter.addFragment(NewPostsFragment.newInstance(board), getString(R.string.forum_tab_new));
                adapter.addFragment(HotPostsFragment.newInstance(board), getString(R.string.forum_tab_hot));
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(NewBoardActivity.this, e);
            }
        });
    }

    /** The board's settings: whether guests may post in it. */
    public Board getBoardConfig() {
        return board;
    }
}
