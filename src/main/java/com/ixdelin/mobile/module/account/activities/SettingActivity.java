/*
 * All four actions share toast(), whose second argument decides whether success also ends the
 * session locally. In that case it calls AccountManager.logout, posts a LoginOut event and
 * finishes. The phone number is read once in onCreate, while the code and both passwords are read
 * on each click.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * Account settings behind {@code <scheme>://module.account.setting} and its security page: change
 * the password with an SMS code sent to the member's phone, sign out, or delete the account (after
 * a confirmation). Signing out and deleting end the session here as well and close the screen.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_setting);
        final AccountManager account = AccountManager.getInstance();
        // Read once when the screen is created; the SMS and the password change both use this
        // number.
        final String phone = account.getPhone(this);
        final EditText code = findViewById(R.id.account_login_code);
        final EditText oldPassword = findViewById(R.id.account_setting_old_password);
        final EditText newPassword = findViewById(R.id.account_login_password);
        findViewById(R.id.account_login_send_code).setOnClickListener(v ->
                AccountApiClient.getInstance().sendSms(phone, toast(R.string.account_login_code_sent, false)));
        findViewById(R.id.account_setting_change_password).setOnClickListener(v ->
                AccountApiClient.getInstance().changePassword(phone, code.getText().toString().trim(),
                        oldPassword.getText().toString(), newPassword.getText().toString(),
                        toast(R.string.account_setting_password_changed, false)));
        findViewById(R.id.account_setting_logout).setOnClickListener(v ->
                AccountApiClient.getInstance().logout(account.getSessionToken(this), toast(R.string.account_setting_signed_out, true)));
        // The request is sent only from the positive button; cancel dismisses the dialog and sends
        // nothing.
        findViewById(R.id.account_setting_delete).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.account_setting_delete_confirm)
                .setPositiveButton(R.string.account_setting_delete, (dialog, which) -> AccountApiClient.getInstance()
                        .deleteAccount(account.getId(this), toast(R.string.account_setting_deleted, true)))
                .setNegativeButton(android.R.string.cancel, null)
                .show());
    }

    /** Tells the member the outcome; where the request ends the session, the account is signed out here. */
    private ApiCallback<ResponseBody> toast(final int done, final boolean endsSession) {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                MessageUtil.showToast(SettingActivity.this, done);
                if (endsSession) {
                    // Runs before the event is posted and before the screen closes.
                    AccountManager.getInstance().logout(SettingActivity.this);
                    // Posted sticky, so a subscriber that registers later still receives the
                    // sign-out.
                    EventBus.getDefault().postSticky(new AMEvent.LoginOut());
                    finish();
                }
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(SettingActivity.this, e);
            }
        };
    }
}
