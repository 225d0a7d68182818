package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.CommuintyAdminApply;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import org.json.JSONObject;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * Applying to be a community leader, behind {@code <scheme>://module.account.colonel.apply}: a
 * leader (the account's communityLeaderFlag) or a member whose application the server holds sees
 * that state; anyone else applies through applyCommunityAdmin. No line names the application's
 * fields, so the request carries none and the server knows the member by the session.
 */
public class ColonelApplyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_colonel_apply);
        if (AccountManager.getInstance().isCommunityLeader(this)) {
            show(R.string.colonel_apply_leader);
            return;
        }
        AccountApiClient.getInstance().getCommunityApplyDetail(new ApiCallback<CommuintyAdminApply>() {
            @Override
            public void onSuccess(CommuintyAdminApply result) {
                if (result != null) show(R.string.colonel_apply_pending);
            }

            @Override
            public void onFail(Throwable e) {
                // no application held: the apply button stays
            }
        });
        findViewById(R.id.colonel_apply_submit).setOnClickListener(v ->
                AccountApiClient.getInstance().applyCommunityAdmin(new JSONObject(), new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        show(R.string.colonel_apply_pending);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showErrorToast(ColonelApplyActivity.this, e);
                    }
                }));
    }

    private void show(int state) {
        ((TextView) findViewById(R.id.account_detail_text)).setText(state);
        findViewById(R.id.colonel_apply_submit).setVisibility(View.GONE);
    }
}
