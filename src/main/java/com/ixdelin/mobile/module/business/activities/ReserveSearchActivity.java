/*
 * Lists reserve items from two sources in one shared list: a keyword search run from the text box,
 * and, when a voucher id was passed in, that voucher's items loaded at once. Both requests report
 * to the same showItems callback, which replaces the list contents with each response. Whichever
 * answer arrives last is what the screen shows.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;

import app.api2.ReserveRequests;
import app.util.MessageUtil;
import reserve.ui.ReserveItemListAdapter;

/**
 * Searches the reserve items by keyword, nearest first to the last known location; a tapped item
 * opens. Opened for a voucher ({@code voucher_id}, {@code voucher_info}) it lists the items the
 * voucher is good for.
 */
public class ReserveSearchActivity extends AppCompatActivity {
    private final List<ReserveItem> items = new ArrayList<>();
    private ReserveItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText keywordEdit = new EditText(this);
        keywordEdit.setSingleLine();
        keywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action starts a search, not only the search key, and returning true consumes
        // it; the keyword is trimmed and may be empty.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            search(keywordEdit.getText().toString().trim());
            return true;
        });
        root.addView(keywordEdit);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReserveItemListAdapter(items, this, false);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String voucherId = getIntent().getStringExtra("voucher_id");
        if (voucherId != null) {
            TextView info = new TextView(this);
            info.setText(getIntent().getStringExtra("voucher_info"));
            // Index 0 puts the voucher text above the search box.
            root.addView(info, 0);
            // Only the first 20 items for the voucher are requested; without a voucher id the list
            // stays empty until the first search.
            ReserveRequests.getInstance().getReservesByVoucherId(voucherId, 0, 20, null, null, showItems);
        }
    }

    void search(String keyword) {
        // The location is read at each search, so results follow the latest known position; one
        // page of 20 is requested.
        ReserveRequests.getInstance().getReserveList(null, 0, 20, keyword, CommonLibApp.getInstance().getLocation().latitude,
                CommonLibApp.getInstance().getLocation().longitude, showItems);
    }

    /**
     * Field initializers run before onCreate, so this callback already exists when onCreate fires
     * the voucher request. The adapter it uses is also set in onCreate before any request goes
     * out.
     */
    private final ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>> showItems = new ApiCallbacks.ApiCallback<MaxResponse<ReserveItem>>() {
        @Override
        public void onSuccess(MaxResponse<ReserveItem> response) {
            // Clearing first makes each response a full replacement rather than an addition; a
            // null response leaves the list empty.
            items.clear();
            if (response != null && response.getResults() != null) {
                items.addAll(response.getResults());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable error) {
            MessageUtil.showErrorToast(ReserveSearchActivity.this, error);
        }
    };
}
