package com.ixdelin.mobile.module.feed.activities;

import androidx.appcompat.app.AppCompatActivity;

public class FeedNewVideoActivity extends AppCompatActivity {
}
