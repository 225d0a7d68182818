/*
 * Shows the member levels and lets the member buy one. onCreate loads the levels into
 * MemberLevelAdapter, whose item listener passes the tapped position to buy. buy creates a level
 * order on the server and, once it returns, opens PayActivity with the order's bill number and the
 * level's name and amount.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.MemberLevelBuy;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountApiClient;
import app.account.adapters.MemberLevelAdapter;
import app.util.MessageUtil;

/**
 * The member levels on sale, behind {@code <scheme>://module.account.levelbuy} and the product
 * page's level-price button: each with its price and term, those above the member's own level
 * marked as buyable; buying one orders it and opens its bill at the cashier.
 */
public class MemberLevelBuyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_list);
        final RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The two numbers are passed to the list call as they stand; the one result list drives
        // both the adapter and the tap lookup.
        AccountApiClient.getInstance().getMemberLevelList(0, 100, new ApiCallback<MaxResponse<MemberLevel>>() {
            @Override
            public void onSuccess(MaxResponse<MemberLevel> result) {
                MemberLevelAdapter adapter = new MemberLevelAdapter(result.getResults(), MemberLevelBuyActivity.this);
                // The listener looks up the level in the same result list the adapter shows, so
                // positions match.
                adapter.setListener(position -> buy(result.getResults().get(position)));
                list.setAdapter(adapter);
                // Asked only after the adapter is attached, so the rows can reflect the member's
                // own level.
                adapter.loadCurrentLevel();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MemberLevelBuyActivity.this, e);
            }
        });
    }

    /** Orders the level on the server, then pays its bill at the cashier. */
    private void buy(final MemberLevel level) {
        JSONObject json = new JSONObject();
        try {
            // The order body is only the level id, sent as a JSON string.
            json.put("levelId", level.getId());
        } catch (JSONException ignore) {
        }
        AccountApiClient.getInstance().createMemberLevelBuyOrder(json.toString(), new ApiCallback<MemberLevelBuy>() {
            @Override
            public void onSuccess(MemberLevelBuy result) {
                // Only a created order reaches the cashier; a failed order shows an error and
                // stays on the list.
                startActivity(new Intent(MemberLevelBuyActivity.this, PayActivity.class)
                        .putExtra("bilNum", result.getBillNum())
                        .putExtra("order_subject", level.getName())
                        .putExtra("order_price", (long) level.getAmount()));
            }

            @Override
            public void onFail(Throwable e) {
                // A failed order just shows the error, so the member can tap the level again.
                MessageUtil.showErrorToast(MemberLevelBuyActivity.this, e);
            }
        });
    }
}
