package com.ixdelin.mobile.module.forum.activities;

import androidx.appcompat.app.AppCompatActivity;

public class ForumActivity extends AppCompatActivity {
}
