/*
 * Shows a bare ListView bound to the receives list, then asks ImApiClient for the packet and
 * refills that same list when it answers. A failure only shows an error toast and leaves the list
 * as it was.
 */
package com.ixdelin.mobile.module.im.activities;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.im.models.RedPacketInfoResponse;
import com.ixdelin.mobile.module.im.models.RedPacketReceive;

import java.util.ArrayList;

import app.adapter4.RedPacketReceiveAdapter;
import app.im.ImApiClient;
import app.util.MessageUtil;

/**
 * The red packet named by the extra "redPacketId": who received it, when, and how much each got.
 */
public class RedPacketDetailActivity extends AppCompatActivity {
    final ArrayList<RedPacketReceive> receives = new ArrayList<>();
    RedPacketReceiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new RedPacketReceiveAdapter(this, receives);
        list.setAdapter(adapter);
        setContentView(list);
        // A missing extra reaches getRedPacketInfo as null; nothing checks it here.
        ImApiClient.getInstance().getRedPacketInfo(getIntent().getStringExtra("redPacketId"), new ApiCallbacks.ApiCallback<RedPacketInfoResponse>() {
            @Override
            public void onSuccess(RedPacketInfoResponse value) {
                // Cleared first so a second answer replaces rather than duplicates rows, and a
                // null receives list leaves the view empty.
                receives.clear();
                if (value.getReceives() != null) {
                    receives.addAll(value.getReceives());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(RedPacketDetailActivity.this, e);
            }
        });
    }
}
