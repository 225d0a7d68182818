package com.ixdelin.mobile.module.forum.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.appmaker.R;

import app.forum.ForumHomePage;

/**
 * The forum home as a screen of its own, with its toolbar as the action bar and a back arrow.
 */
public class ForumActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.forum_home_social, null);
        setContentView(root);
        new ForumHomePage(this, root, getSupportFragmentManager()).initViews();
    }
}
