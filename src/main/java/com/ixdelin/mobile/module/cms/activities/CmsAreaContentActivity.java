package com.ixdelin.mobile.module.cms.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;

import app.cms.CmsManager;
import app.util.MessageUtil;

/** The articles of a home CMS area ({@code area}, {@code title}), opened from the area's "more". */
public class CmsAreaContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView listView = new ListView(this);
        setContentView(listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        CmsManager.getInstance().fetchArticleListBc(getIntent().getStringExtra("area"), 0, 20, "", new ApiCallbacks.ApiCallback<MaxResponse<Cms>>() {
            @Override
            public void onSuccess(MaxResponse<Cms> result) {
                if (result != null && result.getResults() != null) {
                    for (Cms cms : result.getResults()) {
                        adapter.add(cms.getTitle());
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(CmsAreaContentActivity.this, t);
            }
        });
    }
}
