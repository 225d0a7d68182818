package com.ixdelin.mobile.module.account.api;

import com.ixdelin.mobile.module.account.models.WechatAuthInfo;
import com.ixdelin.mobile.module.account.models.WechatUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * WeChat open API: trades the sign-in code for an access token, then reads the user's profile.
 */
public interface WechatService {
    @GET("sns/oauth2/access_token")
    Call<WechatAuthInfo> getAccessToken(@Query("appid") String appId, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/userinfo")
    Call<WechatUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
