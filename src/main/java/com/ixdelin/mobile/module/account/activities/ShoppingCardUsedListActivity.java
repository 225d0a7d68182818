/*
 * Builds its layout in code: a toolbar used as the action bar, above the inflated report layout,
 * which takes the rest of the height. The records list is shared with the adapter. The load
 * callback appends to it, notifies the adapter, then shows the empty view only when nothing
 * arrived.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.ShoppingCardUseRecord;

import java.util.ArrayList;
import java.util.List;

import app.account.adapters.ShoppingCardRecordAdapter;
import app.util.MessageUtil;

/**
 * The use records of one shopping card ("cardId", titled with "cardNo"), opened from a card's used-list icon.
 */
public class ShoppingCardUsedListActivity extends AppCompatActivity {

    private final List<ShoppingCardUseRecord> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        root.addView(bar);
        // A height of 0 with weight 1 makes the report fill whatever height the toolbar leaves.
        root.addView(getLayoutInflater().inflate(R.layout.account_activity_report, root, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Set before setTitle so the card number appears on this toolbar.
        setSupportActionBar(bar);
        setTitle(getIntent().getStringExtra("cardNo"));
        final ShoppingCardRecordAdapter adapter = new ShoppingCardRecordAdapter(this, records);
        ((ListView) findViewById(R.id.account_report_list)).setAdapter(adapter);
        // A missing cardId extra becomes 0, and the request is still sent with it.
        CommonApiManager.getInstance().getShoppingCardUseRecords(getIntent().getLongExtra("cardId", 0), new ApiCallback<MaxResponse<ShoppingCardUseRecord>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingCardUseRecord> result) {
                // Null results add nothing, so the empty view appears.
                if (result.getResults() != null) records.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                // Updated only after a success; on failure the empty view keeps whatever
                // visibility the layout gives it.
                findViewById(R.id.account_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ShoppingCardUsedListActivity.this, e);
            }
        });
    }
}
