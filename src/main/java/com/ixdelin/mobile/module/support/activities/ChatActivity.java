/*
 * Opens a support chat on top of the IM chat screen: the agent id from the intent becomes a Member
 * in the "member" extra, then two independent requests run, one loading the agent's name and icon,
 * one opening the chat session. The "isMall" flag picks the mall (bbc) variant of both calls.
 * Either request failing shows the same toast, so two toasts can appear.
 */
package com.ixdelin.mobile.module.support.activities;

import android.os.Bundle;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.im.models.Member;
import com.ixdelin.mobile.module.support.models.ChatRecord;
import com.ixdelin.mobile.module.support.models.CustomerService;

import app.support.SupportRepository;
import app.util.AccountManager;
import app.util.MessageUtil;

import okhttp3.ResponseBody;

/**
 * The chat with one customer-service agent (its objectId in the extra "user_id", a mall's agent
 * with "isMall"): the session is opened, the agent is loaded and named, and the conversation
 * (history and input) is the IM chat's with the agent as the other member.
 */
public class ChatActivity extends com.ixdelin.mobile.module.im.activities.ChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String serviceId = getIntent().getStringExtra("user_id");
        final boolean isMall = getIntent().getBooleanExtra("isMall", false);
        final Member agent = new Member();
        agent.setId(serviceId);
        // This must come before super.onCreate so the extra is already in the intent while the
        // parent's onCreate runs; the Member's name and icon are filled in only later, on success.
        getIntent().putExtra("member", agent);
        super.onCreate(savedInstanceState);
        SupportRepository.ResultCallback<CustomerService> named = new SupportRepository.ResultCallback<CustomerService>() {
            @Override
            public void onSuccess(CustomerService service) {
                // The callback may arrive off the main thread, so the member and the title are
                // changed on the UI thread.
                runOnUiThread(() -> {
                    agent.setNickName(service.getName());
                    agent.setIcon(service.getIcon());
                    setTitle(service.getName());
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                runOnUiThread(() -> MessageUtil.showToast(ChatActivity.this, R.string.openServiceFailed));
            }
        };
        if (isMall) {
            SupportRepository.getInstance().getCustomerServiceBbc(serviceId, named);
        } else {
            SupportRepository.getInstance().getCustomerService(serviceId, named);
        }
        // The session pairs the signed-in account's id with the agent's id; the user hears only of
        // failures.
        SupportRepository.getInstance().openChatSession(new ChatRecord(AccountManager.getInstance().getId(this), serviceId), isMall,
                new SupportRepository.ResultCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The reply's content is not read; closing it releases the response and
                        // its connection.
                        body.close();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        runOnUiThread(() -> MessageUtil.showToast(ChatActivity.this, R.string.openServiceFailed));
                    }
                });
    }
}
