/*
 * Gives one shared client for reading user data from the QQ, WeChat and Weibo open APIs through
 * Retrofit with Gson. A caller gets the instance, calls usePlatform with 1, 2 or 3 to build that
 * platform's service, then calls the matching fetch method. Each fetch enqueues an asynchronous
 * call and passes the response or failure to the inherited handleResponse and handleFailure. The
 * WeChat token request also reads the code stored through setCode, so setCode has to run before
 * fetchWechatAccessToken.
 */
package app.account;

import com.ixdelin.mobile.module.account.api.QQService;
import com.ixdelin.mobile.module.account.api.WechatService;
import com.ixdelin.mobile.module.account.api.WeiboService;
import com.ixdelin.mobile.module.account.models.QQUserInfo;
import com.ixdelin.mobile.module.account.models.WechatAuthInfo;
import com.ixdelin.mobile.module.account.models.WechatUserInfo;
import com.ixdelin.mobile.module.account.models.WeiboUserInfo;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helper class for creating retrofit service and fetching data.
 */

public class OauthApi extends ApiCallbacks {
    /**
     * Created by getInstance on its first call and then reused, so the built services and the
     * stored code carry over between callers.
     */
    private static OauthApi instance;
    private QQService qqService;
    private WechatService wechatService;
    private WeiboService weiboService;

    public static OauthApi getInstance() {
        if (instance == null) {
            instance = new OauthApi();
        }
        return instance;
    }

    /**
     * Builds only the service for the given number: 1 for QQ, 2 for WeChat, 3 for Weibo, and any
     * other number builds nothing. A repeat call replaces that platform's service with a new
     * Retrofit client. A platform's service field stays null until this method has run with its
     * number.
     */
    public OauthApi usePlatform(int platform) {
        switch (platform) {
            case 1:
                createQqService();
                break;
            case 2:
                createWechatService();
                break;
            case 3:
                createWeiboService();
                break;

        }
        // Returns the static instance so calls can chain, e.g.
        // getInstance().usePlatform(3).fetchWeiboUserInfo(...).
        return instance;
    }

    /**
     * Each builder passes its host through CommonLibApp.baseUrl and uses Gson to decode JSON
     * bodies into the model classes.
     */
    private void createQqService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonLibApp.baseUrl("https://openmobile.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        qqService = retrofit.create(QQService.class);
    }

    private void createWechatService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonLibApp.baseUrl("https://api.weixin.qq.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        wechatService = retrofit.create(WechatService.class);
    }

    private void createWeiboService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonLibApp.baseUrl("https://api.weibo.com/2/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        weiboService = retrofit.create(WeiboService.class);
    }

    public void fetchQqUserInfo(String accessToken, String key, String openId,
                                final ApiCallback<QQUserInfo> callback) {
        // The call runs asynchronously, and Retrofit invokes one of the two methods below when it
        // ends. Both hand off to ApiCallbacks, so all four fetch methods report to their callback
        // the same way.
        qqService.getUserInfo(accessToken, key, openId).enqueue(new Callback<QQUserInfo>() {
            @Override
            public void onResponse(Call<QQUserInfo> call, Response<QQUserInfo> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<QQUserInfo> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    public void fetchWechatAccessToken(String key, String secret,
                                       final ApiCallback<WechatAuthInfo> callback) {
        // The third argument is the code field, not a parameter, so it holds whatever setCode last
        // stored. The grant type is fixed to authorization_code.
        wechatService.getAccessToken(
                key, secret, code, "authorization_code").enqueue(new Callback<WechatAuthInfo>() {
            @Override
            public void onResponse(Call<WechatAuthInfo> call, Response<WechatAuthInfo> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<WechatAuthInfo> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    public void fetchWechatUserInfo(String accessToken, String openId,
                                    final ApiCallback<WechatUserInfo> callback) {
        wechatService.getUserInfo(accessToken, openId).enqueue(new Callback<WechatUserInfo>() {
            @Override
            public void onResponse(Call<WechatUserInfo> call, Response<WechatUserInfo> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<WechatUserInfo> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    public void fetchWeiboUserInfo(String accessToken, String uid,
                                   final ApiCallback<WeiboUserInfo> callback) {
        weiboService.getUserInfo(accessToken, uid).enqueue(new Callback<WeiboUserInfo>() {
            @Override
            public void onResponse(Call<WeiboUserInfo> call, Response<WeiboUserInfo> response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailure(Call<WeiboUserInfo> call, Throwable t) {
                handleFailure(t, callback);
            }
        });
    }

    private String code;

    /**
     * True only when a code is set and it is not the duplicate marker. For example, null gives
     * false, the marker gives false, and any other string gives true.
     */
    public boolean hasUsableCode() {
        return !isDuplicateWechatCode() && code != null;
    }

    // Value check against the marker value passed to setCode
    public boolean isDuplicateWechatCode() {
        return "duplicate_wechat_code".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
