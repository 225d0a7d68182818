/*
 * Builds a member's card in code and lets a signed-in user open a chat with that member. The
 * member is read once in onCreate and kept in a field. The views and the chat button's click
 * handler both read that field. The click handler checks the account each time, so signing in
 * after the screen opened is enough to start the chat.
 */
package com.ixdelin.mobile.module.im.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ixdelin.mobile.module.im.models.Member;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LoginNavigator;

/**
 * A member's card: avatar, name (the remark when set) and signature, and a button that opens the
 * conversation with them. The member comes as the extra "member", or as its JSON in "member_gson"
 * when another module opens the link module.im.userinfo.
 */
public class UserInfoActivity extends AppCompatActivity {
    /**
     * Shared by onCreate and the chat button's click handler, which hands this same object to
     * ChatActivity.
     */
    Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        member = (Member) getIntent().getSerializableExtra("member");
        // The Serializable extra wins. The JSON extra is parsed only when "member" is absent,
        // which is the case when the screen is opened through the link.
        if (member == null) {
            member = new Gson().fromJson(getIntent().getStringExtra("member_gson"), Member.class);
        }
        ImageView avatar = new ImageView(this);
        ImageLoaderHelper.builder(this).url(ImageUrlUtils.getScaledImageUrl(this, member.getIcon(), 90, 90)).asCircle().into(avatar);
        TextView name = new TextView(this);
        // The remark is shown when it is non-empty, and the nickname otherwise; a remark of ""
        // with nickname "Lin" shows "Lin".
        name.setText(TextUtils.isEmpty(member.getRemarkName()) ? member.getNickName() : member.getRemarkName());
        TextView signature = new TextView(this);
        signature.setText(member.getSignature());
        Button chat = new Button(this);
        chat.setText(com.ixdelin.mobile.appmaker.R.string.im_send_message);
        chat.setOnClickListener(v -> {
            // An empty account id means nobody is signed in. The click then goes to the login flow
            // and returns, so no chat opens.
            if (TextUtils.isEmpty(AccountManager.getInstance().getId(this))) {
                LoginNavigator.loginWithVisitorCheck(this);
                return;
            }
            // The member goes on under the same "member" key this screen reads, so the chat screen
            // gets the same profile data.
            startActivity(new Intent(this, ChatActivity.class).putExtra("member", member));
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(avatar, -2, -2);
        root.addView(name, -2, -2);
        root.addView(signature, -2, -2);
        // -1 is MATCH_PARENT, so the button spans the full width while the rows above wrap their
        // content.
        root.addView(chat, -1, -2);
        setContentView(root);
    }
}
