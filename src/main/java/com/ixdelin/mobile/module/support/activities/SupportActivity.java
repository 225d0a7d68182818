package com.ixdelin.mobile.module.support.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.support.models.CustomerService;
import com.ixdelin.mobile.module.support.models.CustomerServiceList;

import java.util.ArrayList;
import java.util.List;

import app.support.SupportRepository;
import app.util.MessageUtil;

/**
 * The customer-service agents (of the mall in the extra {@code mallId}, else of the app), one name
 * a row; an agent opens its chat. The mall id is kept in {@link #mallId} for the repository's mall filter.
 */
public class SupportActivity extends AppCompatActivity {
    public static String mallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        final List<CustomerService> agents = new ArrayList<>();
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ChatActivity.class)
                .putExtra("user_id", agents.get(position).getObjectId()).putExtra("isMall", !TextUtils.isEmpty(getIntent().getStringExtra("mallId")))));
        mallId = getIntent().getStringExtra("mallId");
        SupportRepository.getInstance().loadCustomerServiceList(1, 20, mallId, new SupportRepository.ResultCallback<CustomerServiceList>() {
            @Override
            public void onSuccess(CustomerServiceList services) {
                // the list changes on the main thread, wherever the answer arrives
                runOnUiThread(() -> {
                    for (CustomerService service : services.getResults()) {
                        agents.add(service);
                        adapter.add(service.getName());
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                runOnUiThread(() -> MessageUtil.showErrorToast(SupportActivity.this, throwable));
            }
        });
    }
}
