/*
 * Builds the member's forum page in code: a scrollable tab strip over a ViewPager, filled by a
 * FragmentTabAdapter with six fixed pages in the order posts, replies, votes, likes, messages,
 * boards. The tab titles come from the adapter, because setupWithViewPager creates one tab per
 * page once the adapter is set.
 */
package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.appmaker.R;

import app.adapter2.FragmentTabAdapter;
import app.forum.board.MyBoardsFragment;
import app.forum.board.MyMessagesFragment;
import app.forum.board.MyReplyFragment;
import app.forum.board.MyVoteFragment;
import app.forum.board.MyZanFragment;
import app.forum.board.PostListFragment;

/**
 * The member's own forum page (route module.account.forum): their posts, replies, votes, and the
 * like and message notices, and the boards they follow, one tab each.
 */
public class MyForumActivity extends AppCompatActivity {
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_forum_title);
        TabLayout tabLayout = new TabLayout(this);
        // Scrollable mode lets the six tabs keep their width instead of squeezing into the screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = new ViewPager(this);
        // The pager gets a view id, which its fragment pages are attached under.
        viewPager.setId(android.R.id.widget_frame);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabLayout, -1, -2);
        // Height 0 with weight 1 gives the pager all the height the tab strip leaves; the -1 and
        // -2 above are MATCH_PARENT and WRAP_CONTENT.
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new PostListFragment(), getString(R.string.my_forum_posts));
        adapter.addFragment(new MyReplyFragment(), getString(R.string.my_forum_replies));
        adapter.addFragment(new MyVoteFragment(), getString(R.string.my_forum_votes));
        adapter.addFragment(MyZanFragment.newInstance(0), getString(R.string.my_forum_likes));
        adapter.addFragment(MyMessagesFragment.newInstance(0), getString(R.string.my_forum_messages));
        adapter.addFragment(new MyBoardsFragment(), getString(R.string.my_forum_boards));
        // the lists bind their adapter to the first view only: keep every page's view
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
