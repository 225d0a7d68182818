/*
 * Builds its layout in code: a RecyclerView taking the free height above a text box and a send
 * button. Sending only hands the text to the MLParrot client and appends nothing, so the list
 * grows solely through onFriendMessage. That method keeps this friend's messages and marks as mine
 * those whose speaker id is the signed-in account's. The activity registers as message listener at
 * the end of onCreate and unregisters in onDestroy, so it is registered only while the screen
 * exists.
 */
package com.ixdelin.mobile.module.im.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.im.models.Member;
import com.ixdelin.mobile.module.im.models.Message;
import com.maxleap.im.MLParrot;

import java.util.ArrayList;

import app.adapter4.MessageAdapter;
import app.util.AccountManager;

/**
 * The conversation with the member given as the extra "member": its messages, mine on one side and
 * theirs on the other, and a box to send text. A red packet opened here is announced in it.
 */
public class ChatActivity extends AppCompatActivity implements MLParrot.MessageListener, MessageAdapter.RedPacketOpenListener {
    /**
     * Shared with the adapter by reference, so it is changed in place and the adapter notified,
     * never replaced.
     */
    final ArrayList<Message> messages = new ArrayList<>();
    MessageAdapter adapter;
    RecyclerView list;
    EditText input;
    Member member;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: without it member is null and the title line below throws.
        member = (Member) getIntent().getSerializableExtra("member");
        userId = AccountManager.getInstance().getId(this);
        setTitle(TextUtils.isEmpty(member.getRemarkName()) ? member.getNickName() : member.getRemarkName());
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this, messages, false);
        adapter.setRedPacketListener(this);
        list.setAdapter(adapter);
        input = new EditText(this);
        Button send = new Button(this);
        send.setText(com.ixdelin.mobile.appmaker.R.string.chat_send);
        send.setOnClickListener(v -> {
            // isEmpty rejects an empty box but lets whitespace-only text through.
            if (!TextUtils.isEmpty(input.getText())) {
                MLParrot.getInstance().sendFriendMessage(member.getId(), userId, input.getText().toString());
                input.setText("");
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the list all the space the box and button leave.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(input, -1, -2);
        root.addView(send, -1, -2);
        setContentView(root);
        MLParrot.getInstance().addMessageListener(this);
    }

    @Override
    protected void onDestroy() {
        MLParrot.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @Override
    public void onFriendMessage(String friendId, String speakerId, String content, long timestamp) {
        // Messages whose friendId is not this member's are dropped.
        if (!member.getId().equals(friendId)) {
            return;
        }
        Message message = new Message();
        message.setSpeakId(speakerId);
        message.setMe(speakerId.equals(userId));
        // the friend's remark (else nickname) also names the friend on the reader's own rows (a red packet got from them)
        message.setRemarkName(TextUtils.isEmpty(member.getRemarkName()) ? member.getNickName() : member.getRemarkName());
        // Only the friend's rows get a name, avatar and signature; my own rows carry none.
        if (!message.isMe()) {
            message.setName(member.getNickName());
            message.setAvatar(member.getIcon());
            message.setSignature(member.getSignature());
        }
        message.setContent(content);
        message.setTimestamp(timestamp);
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        list.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onRedPacketGet(String content) {
        // The red packet notice is sent as an ordinary friend message with the given content.
        MLParrot.getInstance().sendFriendMessage(member.getId(), userId, content);
    }
}
