/*
 * Shows a found group's picture and name in a vertical layout built in code, with no XML layout.
 * The picture URL from the "group_pic" extra is scaled to 90 by 90 before loading, and the name is
 * shown as given.
 */
package com.ixdelin.mobile.module.im.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

/**
 * A group the group search found: its picture and name, from the extras "group_pic" and
 * "group_name".
 */
public class SearchedGroupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        // The URL is scaled first, so the loader fetches a 90 by 90 version rather than the full
        // picture.
        ImageLoaderHelper.builder(this).url(ImageUrlUtils.getScaledImageUrl(this, getIntent().getStringExtra("group_pic"), 90, 90)).into(picture);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("group_name"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // -2 is LinearLayout's WRAP_CONTENT, so both rows take only the size of their content.
        root.addView(picture, -2, -2);
        root.addView(name, -2, -2);
        setContentView(root);
    }
}
