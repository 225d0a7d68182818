/*
 * Shows the notice passed in under "msg" as one text block: the message line, its creation time on
 * the next line, then a blank line and the content.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.models.MessageInfo;

/**
 * One notice opened from the message list (extra "msg"): its title, time and text.
 */
public class MessageDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        // The caller must supply a MessageInfo under this key; the text is built directly from it.
        MessageInfo message = (MessageInfo) getIntent().getSerializableExtra("msg");
        ((TextView) findViewById(R.id.account_detail_text)).setText(
                message.getMessage() + "\n" + message.getCreatedAt() + "\n\n" + message.getContent());
    }
}
