/*
 * Runs one keyword against three SearchFragment tabs at once. The tabs live in a fixed array
 * indexed 0 to 2, which both the pager adapter and search() use, so the fragments searched are the
 * ones on screen. A keyword is sent whenever the keyboard's search action fires, and once at start
 * when the intent carries "query".
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.appmaker.R;

import app.adapter2.FragmentTabAdapter;
import app.forum.board.SearchFragment;

/**
 * Forum search: a keyword box over three tabs (boards, posts, members); the keyword goes to every
 * tab. A link may bring the first keyword as the extra "query".
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Each activity instance makes fresh fragments. After a recreation the loop in onCreate swaps
     * in the fragment manager's restored copies, so the shown tabs and the searched ones stay the
     * same objects.
     */
    final SearchFragment[] tabs = {SearchFragment.newInstance(0), SearchFragment.newInstance(1), SearchFragment.newInstance(2)};
    EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = new EditText(this);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(input.getText().toString());
            return true;
        });
        TabLayout tabLayout = new TabLayout(this);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(android.R.id.widget_frame);
        // after a recreation the pager shows the restored tabs: search those
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof SearchFragment) {
                // Each restored fragment goes back to the slot named by the "tab" value in its
                // arguments, so slot 1 is still the posts tab.
                tabs[restored.getArguments().getInt("tab")] = (SearchFragment) restored;
            }
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(tabs[0], getString(R.string.forum_search_boards));
        adapter.addFragment(tabs[1], getString(R.string.forum_search_posts));
        adapter.addFragment(tabs[2], getString(R.string.forum_search_members));
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps the other two pages alive beside the current one, so all three
        // fragments stay attached when search() reaches them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input, -1, -2);
        root.addView(tabLayout, -1, -2);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String query = getIntent().getStringExtra("query");
        if (query != null) {
            input.setText(query);
            search(query);
        }
    }

    void search(String keyword) {
        for (SearchFragment tab : tabs) {
            tab.search(keyword);
        }
    }
}
