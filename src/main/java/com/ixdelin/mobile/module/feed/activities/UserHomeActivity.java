package com.ixdelin.mobile.module.feed.activities;

import androidx.appcompat.app.AppCompatActivity;

public class UserHomeActivity extends AppCompatActivity {
}
