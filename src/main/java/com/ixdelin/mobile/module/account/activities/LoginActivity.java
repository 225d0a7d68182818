/*
 * Signs a member in through several routes that all end in loginCallback: phone with password or
 * SMS code, registration, a visitor session, or a QQ, WeChat or Weibo profile. For QQ and Weibo,
 * the SDK returns a token, OauthApi fetches the platform's user info for the nickname, and
 * thirdPartyLogin sends token, id and nickname to the server. WeChat leaves the app instead;
 * onResume picks up the returned code and exchanges it for a token and profile. On success the
 * answered account is saved and the screen finishes with RESULT_OK.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.account.AccountApiClient;
import app.account.OauthApi;
import app.util.AccountManager;
import app.util.MessageUtil;

import com.ixdelin.mobile.appmaker.wxapi.WXEntryActivity;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.QQUserInfo;
import com.ixdelin.mobile.module.account.models.WechatAuthInfo;
import com.ixdelin.mobile.module.account.models.WechatUserInfo;
import com.ixdelin.mobile.module.account.models.WeiboUserInfo;
import com.ixdelin.mobile.module.common.BoolResources;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.AMEvent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The sign-in screen behind {@code <scheme>://module.account.login}: phone with password or SMS
 * code, registering with them, WeChat, QQ or Weibo, or a visitor session where visitor login is on. The account
 * the server answers is saved through AccountManager and the screen closes.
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
        // The phone and code are trimmed, but the password is sent exactly as typed, so spaces
        // around it count.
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
        findViewById(R.id.account_login_register).setOnClickListener(v -> {
            // Registration builds its body from the same three fields as login. JSONObject.put
            // throws only for a null key or a non-finite number, so with these string values each
            // field is set.
            JSONObject account = new JSONObject();
            try {
                account.put("phone", phoneEdit.getText().toString().trim());
                account.put("code", codeEdit.getText().toString().trim());
                account.put("password", passwordEdit.getText().toString());
            } catch (JSONException ignore) {
            }
            // Whatever account the server answers is saved and signed in through loginCallback, as
            // for a plain login.
            AccountApiClient.getInstance().registerOrLogin(null, account, loginCallback());
        });
        findViewById(R.id.account_login_wechat).setOnClickListener(v -> {
            // When requestCode returns false, the account_login_wechat_missing toast is shown and
            // nothing else happens. Otherwise sign-in continues in onResume when the screen is
            // back in front.
            if (!WXEntryActivity.requestCode(this)) {
                MessageUtil.showToast(this, R.string.account_login_wechat_missing);
            }
        });
        findViewById(R.id.account_login_qq).setOnClickListener(v -> loginWithQq());
        findViewById(R.id.account_login_weibo).setOnClickListener(v -> loginWithWeibo());
        View visitor = findViewById(R.id.account_login_visitor);
        // The visitor button is shown and wired only when visitor_login_enabled is set. Otherwise
        // it keeps its layout visibility and has no click listener.
        if (getResources().getBoolean(BoolResources.visitor_login_enabled)) {
            visitor.setVisibility(View.VISIBLE);
            visitor.setOnClickListener(v -> AccountApiClient.getInstance().visitorLogin(loginCallback()));
        }
    }

    /** Back from WeChat with its code: WeChat's token and profile sign the member in. */
    @Override
    protected void onResume() {
        super.onResume();
        final OauthApi oauth = OauthApi.getInstance();
        // onResume runs on every return to this screen, so without a usable code it stops here.
        if (!oauth.hasUsableCode()) {
            return;
        }
        // usePlatform(2) marks WeChat, the same number thirdPartyLogin receives below. The app id
        // and secret come from string resources.
        oauth.usePlatform(2).fetchWechatAccessToken(getString(CommonStringRes.wechat_app_id),
                getString(R.string.wechat_app_secret), new ApiCallback<WechatAuthInfo>() {
                    @Override
                    public void onSuccess(final WechatAuthInfo auth) {
                        // The profile request needs both the access token and the openid from the
                        // first answer, so the two requests must run in this order.
                        oauth.fetchWechatUserInfo(auth.getAccessToken(), auth.getOpenid(), new ApiCallback<WechatUserInfo>() {
                            @Override
                            public void onSuccess(WechatUserInfo user) {
                                thirdPartyLogin(2, auth.getAccessToken(), auth.getOpenid(), user.getNickname());
                            }

                            @Override
                            public void onFail(Throwable e) {
                                loginCallback().onFail(e);
                            }
                        });
                    }

                    @Override
                    public void onFail(Throwable e) {
                        loginCallback().onFail(e);
                    }
                });
        // The code is cleared as soon as the token request starts, not in its callbacks, so it is
        // cleared whether the requests later succeed, fail or are still running.
        oauth.setCode(null);
    }

    /** Signs in with the token, user id and nickname that QQ (1), WeChat (2) or Weibo (3) gave. */
    private void thirdPartyLogin(int type, String token, String openId, String nickname) {
        // The server receives the platform token under access_token, the platform's user id under
        // openid (Weibo's uid as well) and the display name under nickname.
        JSONObject authData = new JSONObject();
        try {
            authData.put("access_token", token);
            authData.put("openid", openId);
            authData.put("nickname", nickname);
        } catch (JSONException ignore) {
        }
        AccountApiClient.getInstance().thirdPartyLogin(type, authData, loginCallback());
    }

    private void loginWithQq() {
        final String appId = getString(CommonStringRes.qq_app_id);
        Tencent.createInstance(appId, this).login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The response is cast straight to JSONObject. optString yields an empty string,
                // rather than throwing, when the token or openid is missing.
                final String token = ((JSONObject) response).optString("access_token");
                final String openId = ((JSONObject) response).optString("openid");
                OauthApi.getInstance().usePlatform(1).fetchQqUserInfo(token, appId, openId, new ApiCallback<QQUserInfo>() {
                    @Override
                    public void onSuccess(QQUserInfo user) {
                        thirdPartyLogin(1, token, openId, user.getNickname());
                    }

                    @Override
                    public void onFail(Throwable e) {
                        loginCallback().onFail(e);
                    }
                });
            }

            @Override
            public void onError(com.tencent.tauth.UiError error) {
                // QQ and Weibo errors show the SDK's own message rather than the login-failed
                // toast. A cancel does nothing and leaves the screen as it was.
                MessageUtil.showToastText(LoginActivity.this, error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void loginWithWeibo() {
        WBAPIFactory.createWBAPI(this).authorize(this, new WbAuthListener() {
            @Override
            public void onComplete(final Oauth2AccessToken token) {
                OauthApi.getInstance().usePlatform(3).fetchWeiboUserInfo(token.getAccessToken(), token.getUid(), new ApiCallback<WeiboUserInfo>() {
                    @Override
                    public void onSuccess(WeiboUserInfo user) {
                        thirdPartyLogin(3, token.getAccessToken(), token.getUid(), user.getScreenName());
                    }

                    @Override
                    public void onFail(Throwable e) {
                        loginCallback().onFail(e);
                    }
                });
            }

            @Override
            public void onError(com.sina.weibo.sdk.common.UiError error) {
                MessageUtil.showToastText(LoginActivity.this, error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A fresh callback is built on each call, which is why the error paths above call
     * loginCallback().onFail(e) just to reuse its toast.
     */
    private ApiCallback<ResponseBody> loginCallback() {
        return new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    // result.string() reads the body once. If the answer is not a JSON object, or
                    // saveAccount throws, the failure toast is shown and nothing after this block
                    // runs.
                    AccountManager.getInstance().saveAccount(LoginActivity.this, new JSONObject(result.string()));
                } catch (Exception e) {
                    onFail(e);
                    return;
                }
                // The app and its listeners are told only after the account is stored. postSticky
                // keeps the Logined event for subscribers that register after this screen has
                // closed.
                CommonLibApp.getInstance().onUserLogin();
                EventBus.getDefault().postSticky(new AMEvent.Logined());
                // RESULT_OK lets a screen that started this one for a result tell a completed
                // sign-in from a back press.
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
