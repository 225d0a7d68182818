package com.ixdelin.mobile.module.im.activities;

import androidx.appcompat.app.AppCompatActivity;

public class RedPacketDetailActivity extends AppCompatActivity {
}
