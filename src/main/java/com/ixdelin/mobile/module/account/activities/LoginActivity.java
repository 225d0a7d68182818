package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.AMEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The sign-in screen behind {@code <scheme>://module.account.login}: phone with password or SMS
 * code, or a visitor session where visitor login is on. The account the server answers is saved
 * through AccountManager and the screen closes.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_login);
        phoneEdit = findViewById(R.id.account_login_phone);
        passwordEdit = findViewById(R.id.account_login_password);
        codeEdit = findViewById(R.id.account_login_code);
        findViewById(R.id.account_login_submit).setOnClickListener(v -> AccountApiClient.getInstance().login(
                phoneEdit.getText().toString().trim(), passwordEdit.getText().toString(),
                codeEdit.getText().toString().trim(), loginCallback()));
        // the code is sent once the slider captcha is passed, with its result
        findViewById(R.id.account_login_send_code).setOnClickListener(v -> new captcha.CaptchaDialog(this, c -> AccountApiClient.getInstance().sendSmsWithSign(
                phoneEdit.getText().toString().trim(), c.data.sign, c.data.sessionId, c.data.scene, c.data.token, new ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        MessageUtil.showToast(LoginActivity.this, R.string.account_login_code_sent);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        MessageUtil.showToast(LoginActivity.this, R.string.account_login_failed);
                    }
                })).show());
        View visitor = findViewById(R.id.account_login_visitor);
        if (getResources().getBoolean(BoolResources.visitor_login_enabled)) {
            visitor.setVisibility(View.VISIBLE);
            visitor.setOnClickListener(v -> AccountApiClient.getInstance().visitorLogin(loginCallback()));
        }
    }

    private ApiCallback<ResponseBody> loginCallback() {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    AccountManager.getInstance().saveAccount(LoginActivity.this, new JSONObject(result.string()));
                } catch (Exception e) {
                    onFail(e);
                    return;
                }
                CommonLibApp.getInstance().onUserLogin();
                EventBus.getDefault().postSticky(new AMEvent.Logined());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showToast(LoginActivity.this, R.string.account_login_failed);
            }
        };
    }
}
