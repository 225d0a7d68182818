package com.ixdelin.mobile.module.account.api;

import com.ixdelin.mobile.module.account.models.QQUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * QQ open API: the profile of the user who signed in with QQ.
 */
public interface QQService {
    @GET("user/get_simple_userinfo")
    Call<QQUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("oauth_consumer_key") String key, @Query("openid") String openId);
}
