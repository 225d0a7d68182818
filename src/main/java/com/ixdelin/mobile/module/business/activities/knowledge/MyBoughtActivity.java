/*
 * Builds a bare ListView in code and asks for the first page of bought items (skip 0, limit 20).
 * On success it appends each item to boughts and its product title to the adapter in the same
 * order, so a row's click position indexes the matching entry. Failures show an error toast on the
 * UI thread.
 */
package com.ixdelin.mobile.module.business.activities.knowledge;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.business.models.MyBought;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.api3.MallApi;
import app.util.MessageUtil;
import app.util.UrlRouter;

/**
 * The knowledge products the member has bought ({@code MallApi.loadMyBoughts}), one title a row;
 * a row opens that product's detail.
 */
public class MyBoughtActivity extends AppCompatActivity {
    /**
     * Kept in step with the adapter's titles: both grow together only in the success callback, so
     * row n is boughts.get(n).
     */
    private final List<MyBought> boughts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                UrlRouter.openProductDetail(this, boughts.get(position).getProduct().getId()));
        MallApi.getInstance().loadMyBoughts(0, 20, new ApiCallbacks.ApiCallback<MaxResponse<MyBought>>() {
            @Override
            public void onSuccess(MaxResponse<MyBought> response) {
                // the list changes on the main thread, wherever the answer arrives
                runOnUiThread(() -> {
                    for (MyBought bought : response.getResults()) {
                        boughts.add(bought);
                        adapter.add(bought.getProduct().getTitle());
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                // The explicit MyBoughtActivity.this is needed because a bare this inside the
                // anonymous callback would be the callback, not a Context.
                runOnUiThread(() -> MessageUtil.showErrorToast(MyBoughtActivity.this, e));
            }
        });
    }
}
