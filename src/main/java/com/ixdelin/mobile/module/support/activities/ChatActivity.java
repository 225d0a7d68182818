package com.ixdelin.mobile.module.support.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.support.models.CustomerService;

import app.support.SupportRepository;
import app.util.MessageUtil;

/**
 * The chat with one customer-service agent (its objectId in the extra "user_id"): the agent is
 * loaded and named; the messages go through the IM client (a stand-in here, never signed in).
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView nameView = new TextView(this);
        setContentView(nameView);
        SupportRepository.getInstance().getCustomerService(getIntent().getStringExtra("user_id"),
                new SupportRepository.ResultCallback<CustomerService>() {
                    @Override
                    public void onSuccess(CustomerService service) {
                        runOnUiThread(() -> {
                            setTitle(service.getName());
                            nameView.setText(service.getName() + "\n" + service.getDescription());
                        });
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        runOnUiThread(() -> MessageUtil.showErrorToast(ChatActivity.this, throwable));
                    }
                });
    }
}
