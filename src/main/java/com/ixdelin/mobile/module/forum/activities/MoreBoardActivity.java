/*
 * Lists boards passed in by the caller, with no loading of its own: the extra is cast to an
 * ArrayList of Board and handed to BoardListAdapter2 in a vertical RecyclerView that fills the
 * screen.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.forum.models.Board;

import java.util.ArrayList;

import forum.adapter.BoardListAdapter2;

/**
 * All the boards of the forum home, given as the extra "intent_key_board_list", one row each.
 */
public class MoreBoardActivity extends AppCompatActivity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The cast is unchecked, so a wrongly typed extra only shows up later, when elements are
        // read, not here.
        list.setAdapter(new BoardListAdapter2(this, (ArrayList<Board>) getIntent().getSerializableExtra("intent_key_board_list")));
        setContentView(list);
    }
}
