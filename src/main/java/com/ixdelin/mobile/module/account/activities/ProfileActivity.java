/*
 * Each button sends one request. Its callback comes either from toast, which shows a fixed message
 * on success or the error otherwise, or from show, which opens the returned agreement. Binding
 * WeChat takes two steps. The bind button asks WXEntryActivity for a code and records whether that
 * request started. onResume then, once OauthApi holds a usable code, sends it to bind and clears
 * it.
 */
package com.ixdelin.mobile.module.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.appmaker.wxapi.WXEntryActivity;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.User;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import app.account.AccountApiClient;
import app.account.OauthApi;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;
import org.json.JSONObject;

/**
 * The member's profile and security, behind {@code <scheme>://module.account.info}: nickname and
 * signature, a new phone (with codes for the old and the new one), WeChat bound or unbound, and the
 * register agreement and cancellation clause to read.
 */
public class ProfileActivity extends AppCompatActivity {

    /** A WeChat code was asked for to bind WeChat; it arrives when this screen shows again. */
    private boolean bindingWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_profile);
        final AccountManager account = AccountManager.getInstance();
        final EditText nickname = findViewById(R.id.account_profile_nickname);
        final EditText signature = findViewById(R.id.account_profile_signature);
        // Only the nickname is prefilled; the signature starts empty, so a save sends whatever is
        // typed there, empty included.
        nickname.setText(account.getNickName(this));
        findViewById(R.id.account_profile_save).setOnClickListener(v -> {
            User user = new User();
            user.setId(account.getId(this));
            user.setNickname(nickname.getText().toString().trim());
            user.setSignature(signature.getText().toString().trim());
            user.setSex(-1);
            AccountApiClient.getInstance().updateUserInfo(user, 0, toast(R.string.account_profile_saved));
        });
        findViewById(R.id.account_login_send_code).setOnClickListener(v ->
                AccountApiClient.getInstance().sendSms(account.getPhone(this), toast(R.string.account_login_code_sent)));
        // The old-phone code, the new phone and its code are read and trimmed at click time; the
        // fifth argument is passed as null.
        findViewById(R.id.account_profile_change_phone).setOnClickListener(v -> AccountApiClient.getInstance().resetPhone(
                account.getPhone(this), text(R.id.account_login_code), text(R.id.account_profile_new_phone),
                text(R.id.account_profile_new_code), null, toast(R.string.account_profile_phone_changed)));
        findViewById(R.id.account_profile_bind_wechat).setOnClickListener(v -> {
            // requestCode returns false when no code request could start; the flag then stays
            // false and the missing-WeChat message is shown.
            bindingWechat = WXEntryActivity.requestCode(this);
            if (!bindingWechat) {
                MessageUtil.showToast(this, R.string.account_login_wechat_missing);
            }
        });
        findViewById(R.id.account_profile_unbind_wechat).setOnClickListener(v ->
                AccountApiClient.getInstance().unbindWechat(toast(R.string.account_profile_wechat_unbound)));
        findViewById(R.id.account_profile_agreement).setOnClickListener(v ->
                AccountApiClient.getInstance().getRegisterAgreement("1", show()));
        findViewById(R.id.account_profile_cancellation).setOnClickListener(v ->
                AccountApiClient.getInstance().getCancellationClause(show()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: a usable code is sent only if this screen started a bind.
        if (bindingWechat && OauthApi.getInstance().hasUsableCode()) {
            // Cleared before sending so a later onResume cannot bind a second time.
            bindingWechat = false;
            AccountApiClient.getInstance().bindWechat("snsapi_userinfo", OauthApi.getInstance().getCode(),
                    toast(R.string.account_profile_wechat_bound));
            // The code is cleared as soon as the request is sent, before the reply, so it is never
            // used twice.
            OauthApi.getInstance().setCode(null);
        }
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * Builds a new callback for each request; done is the string resource shown on success.
     */
    private ApiCallback<ResponseBody> toast(final int done) {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                MessageUtil.showToast(ProfileActivity.this, done);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ProfileActivity.this, e);
            }
        };
    }

    /** Shows the agreement the server answers (its lawAlias and HTML content) in WebViewActivity. */
    private ApiCallback<ResponseBody> show() {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // A body that is not JSON or lacks either key is caught and routed to onFail, so
                // it shows as an error toast.
                try {
                    JSONObject object = new JSONObject(result.string());
                    startActivity(new Intent(ProfileActivity.this, WebViewActivity.class)
                            .putExtra("intent_key_title", object.getString("lawAlias"))
                            .putExtra("intent_key_content", object.getString("content")));
                } catch (Exception e) {
                    onFail(e);
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(ProfileActivity.this, e);
            }
        };
    }
}
