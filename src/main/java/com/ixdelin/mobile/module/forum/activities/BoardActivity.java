/*
 * Shows one board's posts by placing BoardPostsFragment in a plain frame. The Board arrives as a
 * Serializable extra and must be present, since its title is read at once.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.forum.models.Board;

import app.forum.board.BoardPostsFragment;

/**
 * The posts of the board given as the extra "intent_key_board".
 */
public class BoardActivity extends AppCompatActivity {
    Board board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = (Board) getIntent().getSerializableExtra("intent_key_board");
        setTitle(board.getTitle());
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // After a recreation the fragment manager restores the fragment into the same container id
        // by itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), BoardPostsFragment.newInstance(board)).commit();
        }
    }

    public Board getBoard() {
        return board;
    }

    /** The board's settings: whether guests may post in it. */
    public Board getForumConfig() {
        return board;
    }
}
